/*
 * Defines the navigation events of the barcode scanner as a closed set of Event types. They cover
 * a scanned result with optional image paths and delay, a list of selected barcode items, a
 * request to confirm a result, and a snapping timeout.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.Event

sealed class BarcodeNavigationEvents : Event {
    /**
     * Invoked when barcode was scanned.
     */
    data class BarcodeScanned(
        val result: BarcodeScanningResult,
        val barcodeImagePath: String? = null,
        val barcodePreviewFramePath: String? = null,
        val delayAfterScanMs: Long? = null
    ) : BarcodeNavigationEvents()

    /**
     * Invoked when barcodes have been selected.
     */
    data class BarcodesSelected(
        val selected: List<BarcodeItem>,
        val automaticSelection: Boolean = false,
        val delayAfterScanMs: Long? = null
    ) : BarcodeNavigationEvents()

    data class ShowConfirmationDialog(val result: BarcodeScanningResult) : BarcodeNavigationEvents()

    /**
     * Carries no data, so a single shared instance serves every timeout emission and can be
     * matched by identity.
     */
    object SnappingTimeOut : BarcodeNavigationEvents()
}
