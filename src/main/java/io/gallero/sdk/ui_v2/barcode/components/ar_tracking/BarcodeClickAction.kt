/*
 * Turns a BarcodeItem callback into a no-argument click handler bound to one element's barcode
 * item.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.entity.BarcodeItem

internal class BarcodeClickAction(
    private val onClick: (BarcodeItem) -> Unit,
    private val barcodeElement: BarcodeElement
) : () -> Unit {
    override fun invoke() {
        onClick(barcodeElement.barcodeItem)
    }
}
