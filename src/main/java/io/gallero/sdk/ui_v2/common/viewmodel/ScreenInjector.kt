/*
 * Holds the view model factory that a screen component injects into its factory field.
 */
package io.gallero.sdk.ui_v2.common.viewmodel

import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

/**
 * Receives the view model factory of a screen's graph.
 */
class ScreenInjector {
    @Inject
    lateinit var factory: ViewModelProvider.Factory
}
