package io.gallero.sdk.ui.view.barcode.batch

import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * Equal only if both format and textWithExtension match: the same text in a different format
 * counts as distinct. Linear scan, false on an empty list.
 */
private fun List<BarcodeItem>.containsBarcodeItem(barcode: BarcodeItem): Boolean {
    this.forEach {
        if (barcode.barcodeFormat == it.barcodeFormat && barcode.textWithExtension == it.textWithExtension) {
            return true
        }
    }

    return false
}
