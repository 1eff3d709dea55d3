/*
 * The graph for BarcodeScannerActivity, drawing on SDKUIComponent and BarcodeModule; inject fills
 * the activity's fields.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity

/**
 * The barcode screen's graph.
 */
@Component(dependencies = [SDKUIComponent::class], modules = [BarcodeModule::class])
interface BarcodeCameraComponent {
    fun inject(activity: BarcodeScannerActivity)
}
