/*
 * Compiles the pattern once at construction, where an invalid pattern throws; matches needs the
 * whole text to match, not a substring.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * Keeps only the barcodes whose whole text matches [regex].
 */
class BarcodeRegexFilter(regex: String) : IBarcodeFilter {
    private val regex = Regex(regex)

    override fun acceptsBarcode(barcodeItem: BarcodeItem): Boolean = regex.matches(barcodeItem.text)
}
