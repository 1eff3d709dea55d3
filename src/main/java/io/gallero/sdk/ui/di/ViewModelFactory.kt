/*
 * A ViewModelProvider.Factory backed by a map from view model class to provider; create looks the
 * class up and returns whatever that provider gives.
 */
package io.gallero.sdk.ui.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/**
 * Makes a screen's view models with the providers its component binds to their classes.
 */
class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lookup uses the exact class, so a subclass or an unbound class throws
        // IllegalArgumentException instead of falling back to another entry.
        val creator = creators[modelClass] ?: throw IllegalArgumentException("unknown view model class $modelClass")
        return creator.get() as T
    }
}
