/*
 * Binds the SDK's page storages and file I/O to folders under the directory that
 * getSdkFilesDirectory gives for the Application. Every binding here is a component singleton, so
 * the companion settings are read only when each binding is first requested. FileIOProcessor picks
 * its implementation at that moment, and the PageStorageSettings seen then is shared by
 * PageStorage and DraftPageStorage. That one FileIOProcessor feeds ImageFileIOProcessor and both
 * file storages, so all of them read and write files the same way.
 */
package io.gallero.sdk.di

import android.app.Application
import androidx.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.DraftPageStorage
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageBase
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.EncryptedFileIOProcessor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.util.getSdkFilesDirectory
import java.io.File
import javax.inject.Singleton

/**
 * Dagger module of the SDK's storages. The settings in the companion are set by GalleroSDKInitializer and read when
 * a component is built.
 */
@Module
class SdkStorageModule(private val application: Application) {

    companion object {
        /**
         * Reassign these before a component first asks for FileIOProcessor or PageStorageSettings;
         * a component keeps the instances it has already built.
         */
        var fileStorageSettings: FileStorageSettings = FileStorageSettings.Builder().build()
        var pageStorageSettings: PageStorageSettings = PageStorageSettings()
    }

    @Singleton
    @Provides
    fun providePageStorageSettings(): PageStorageSettings = pageStorageSettings

    @Singleton
    @Provides
    fun providePageStorage(pageStorageSettings: PageStorageSettings): PageStorage =
        object : PageStorageBase(pageStorageSettings) {
            // Evaluated once when this object is created, giving a pages folder beside draft_pages
            // under the same base directory.
            override val pagesDirectory: File = sdkDirectory("pages")
        }

    /** The app's own processor if it gave one, else the encrypted or the plain one, as the settings say. */
    @Singleton
    @Provides
    fun provideFileIOProcessor(): FileIOProcessor = fileStorageSettings.let {
        // A non-null custom processor is used whatever useFileEncryption says; only when it is
        // null does the flag decide, for example null with true gives
        // EncryptedFileIOProcessor(application).
        it.customFileIOProcessor
            ?: if (it.useFileEncryption) EncryptedFileIOProcessor(application) else DefaultFileIOProcessor(application)
    }

    @Singleton
    @Provides
    fun provideImageFileIOProcessor(fileIOProcessor: FileIOProcessor): ImageFileIOProcessor =
        ImageFileIOProcessor(fileIOProcessor)

    @Singleton
    @Provides
    fun providePageFileStorage(
        pageStorageProcessor: PageStorageProcessor,
        pageStorage: PageStorage,
        fileIOProcessor: FileIOProcessor
    ): PageFileStorage = PageFileStorage(pageStorageProcessor, pageStorage, fileIOProcessor)

    @Singleton
    @Provides
    fun provideDraftPageStorage(pageStorageSettings: PageStorageSettings): DraftPageStorage =
        DraftPageStorage(sdkDirectory("draft_pages"), pageStorageSettings)

    @Singleton
    @Provides
    fun provideDraftPageFileStorage(
        draftPageStorageProcessor: DraftPageStorageProcessor,
        draftPageStorage: DraftPageStorage,
        fileIOProcessor: FileIOProcessor
    ): DraftPageFileStorage = DraftPageFileStorage(draftPageStorageProcessor, draftPageStorage, fileIOProcessor)

    /**
     * Each call reads the default SharedPreferences, asks getSdkFilesDirectory for the base folder
     * and appends name; for a base folder B, "pages" gives B/pages.
     */
    private fun sdkDirectory(name: String) =
        File(getSdkFilesDirectory(application, PreferenceManager.getDefaultSharedPreferences(application)), name)
}
