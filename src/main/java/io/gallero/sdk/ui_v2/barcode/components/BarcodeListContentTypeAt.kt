/*
 * Maps a list index to the content type of the item there.
 */
package io.gallero.sdk.ui_v2.barcode.components

private class BarcodeListContentTypeAt(
    private val contentType: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int) = contentType(items[index])
}
