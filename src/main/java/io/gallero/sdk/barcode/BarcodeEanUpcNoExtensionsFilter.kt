/*
 * Passes an item when appending its extension left the text unchanged, meaning the extension was
 * null or empty.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * Keeps only the barcodes without an EAN/UPC extension (add-on).
 */
class BarcodeEanUpcNoExtensionsFilter : IBarcodeFilter {
    override fun acceptsBarcode(barcodeItem: BarcodeItem): Boolean =
        barcodeItem.textWithExtension == barcodeItem.text
}
