/*
 * Drops a map's keys and emits its values to the wrapped collector as a list sorted by
 * BarcodeSortComparator.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.flow.FlowCollector

internal class SortedBarcodesCollector<T>(
    private val collector: FlowCollector<List<T>>,
) : FlowCollector<Map<*, T>> {

    override suspend fun emit(value: Map<*, T>) {
        collector.emit(value.values.sortedWith(BarcodeSortComparator()))
    }
}
