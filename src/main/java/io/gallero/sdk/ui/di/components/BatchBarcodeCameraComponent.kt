/*
 * The same dependencies as the single barcode graph plus BatchBarcodeModule; inject fills
 * BatchBarcodeScannerActivity's fields.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity

/**
 * The batch barcode screen's graph.
 */
@Component(dependencies = [SDKUIComponent::class], modules = [BarcodeModule::class, BatchBarcodeModule::class])
interface BatchBarcodeCameraComponent {
    fun inject(activity: BatchBarcodeScannerActivity)
}
