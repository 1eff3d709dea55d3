/*
 * Lets a two-argument comparison function, such as BarcodeItemOrder, be passed where a Comparator
 * is needed.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

/**
 * [Comparator] wrapper over a function.
 */
internal class FunctionComparator<T>(
    private val function: (T, T) -> Int,
) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int = function.invoke(o1, o2)

}
