/*
 * Dagger component that draws its bindings from an SDKUIComponent instance and uses them to fill
 * TextDataScannerActivity's injected fields.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity

/**
 * The text data screen's graph.
 */
@Component(dependencies = [SDKUIComponent::class])
interface TextDataScannerComponent {
    fun inject(activity: TextDataScannerActivity)
}
