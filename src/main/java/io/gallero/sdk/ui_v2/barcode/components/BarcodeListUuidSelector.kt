/*
 * Returns the uuid of a barcode item as an untyped value.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

private object BarcodeListUuidSelector : (BarcodeFormattedData) -> Any? {
    override fun invoke(item: BarcodeFormattedData) = item.uuid
}
