/*
 * Dagger component that draws its bindings from an SDKUIComponent instance and uses them to fill
 * VinScannerActivity's injected fields.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.vin.VinScannerActivity

/**
 * The VIN screen's graph.
 */
@Component(dependencies = [SDKUIComponent::class])
interface VinScannerComponent {
    fun inject(activity: VinScannerActivity)
}
