/*
 * Extends ICameraViewCallback with a barcode-tap event, which BarcodeScannerView raises from its
 * polygon overlay's click listener.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui.ICameraViewCallback

/**
 * Told by the barcode scanner view when its camera opens, a picture is taken, and the user picks
 * a barcode in the selection overlay.
 */
interface IBarcodeScannerViewCallback : ICameraViewCallback {
    fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem)
}
