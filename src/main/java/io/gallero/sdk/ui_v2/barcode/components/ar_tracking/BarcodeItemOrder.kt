/*
 * Orders barcode items by barcodeFormat first and, only when formats compare equal, by
 * textWithExtension, so equal formats still sort deterministically.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.entity.BarcodeItem

internal object BarcodeItemOrder : (BarcodeItem, BarcodeItem) -> Int {
    override fun invoke(p1: BarcodeItem, p2: BarcodeItem): Int {
        val format = p1.barcodeFormat.compareTo(p2.barcodeFormat)
        return if (format == 0) {
            p1.textWithExtension.compareTo(p2.textWithExtension)
        } else {
            format
        }
    }
}
