/*
 * Maps a list index to the key of the item there.
 */
package io.gallero.sdk.ui_v2.barcode.components

private class BarcodeListKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
