/*
 * Builds the ViewModelProvider.Factory from a Dagger multibound map keyed with ViewModelKey: each
 * view model adds one class-to-provider entry, and the whole map goes to ViewModelFactory.
 */
package io.gallero.sdk.ui_v2.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.MapKey
import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.di.ViewModelFactory
import javax.inject.Provider
import kotlin.reflect.KClass

/**
 * Keys a view model provider by the view model's class.
 */
@MapKey
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewModelKey(val value: KClass<out ViewModel>)

@Module
class ViewModelFactoryModule {
    @Provides
    fun bindViewModelFactory(providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>): ViewModelProvider.Factory =
        ViewModelFactory(providers)
}

