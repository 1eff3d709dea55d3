/*
 * The frame handler asks once per detected item; false removes that barcode from the result.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * Decides which detected barcodes are handed on. Implementations have a no-arg constructor, as the screens
 * create them from their class.
 */
interface IBarcodeFilter {
    fun acceptsBarcode(barcodeItem: BarcodeItem): Boolean
}

typealias BarcodeFilter = IBarcodeFilter
