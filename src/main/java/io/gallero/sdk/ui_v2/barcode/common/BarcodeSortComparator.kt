/*
 * Sorts entries by timestamp through unchecked casts to BarcodeFormattedData; compareValues puts
 * null timestamps first.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

/**
 * Orders scanned barcodes by the time they were first added, the oldest first.
 */
internal class BarcodeSortComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int =
        compareValues((first as BarcodeFormattedData).timestamp, (second as BarcodeFormattedData).timestamp)
}
