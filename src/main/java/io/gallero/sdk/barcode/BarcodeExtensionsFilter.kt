/*
 * Passes an item only when its extension added characters, the exact complement of the
 * no-extensions filter.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * Keeps only the barcodes that carry an EAN/UPC extension (add-on).
 */
class BarcodeExtensionsFilter : IBarcodeFilter {
    override fun acceptsBarcode(barcodeItem: BarcodeItem): Boolean =
        barcodeItem.textWithExtension != barcodeItem.text
}
