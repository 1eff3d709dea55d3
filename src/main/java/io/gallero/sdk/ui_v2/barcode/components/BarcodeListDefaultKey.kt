/*
 * Returns null for any item, so no item key is supplied.
 */
package io.gallero.sdk.ui_v2.barcode.components

private object BarcodeListDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
