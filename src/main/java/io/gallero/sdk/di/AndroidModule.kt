/*
 * Gives Dagger the Application and the objects derived from it. The Singleton scope gives each one
 * a single instance in the component that installs this module.
 */
package io.gallero.sdk.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import androidx.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Dagger module of the app's Android objects that the SDK's classes are made with.
 */
@Module
class AndroidModule(private val application: Application) {

    @Singleton
    @Provides
    fun providesApplication(): Application = application

    /**
     * The same Application object, offered under the Context type.
     */
    @Singleton
    @Provides
    fun providesContext(): Context = application

    /** The app's default shared preferences, where GalleroSDKInitializer stores its settings. */
    @Singleton
    @Provides
    fun providesSharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)

    /**
     * The asset manager from which BlobFactory lists asset names and BlobManager copies blobs.
     */
    @Singleton
    @Provides
    fun providesAssetManager(): AssetManager = application.assets
}
