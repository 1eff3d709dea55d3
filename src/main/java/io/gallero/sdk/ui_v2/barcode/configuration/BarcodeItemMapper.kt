/*
 * Declares how an app turns a scanned BarcodeItem into displayed data. The mapper is a
 * serializable single-method interface. It reports back through a BarcodeMappingResult, either
 * with onResult carrying title, subtitle and image, or with onError, which carries no details.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import java.io.Serializable

/**
 * Maps a scanned barcode to the data that the screen shows for it (title, subtitle, image). The
 * mapper travels with the configuration, so it must be serializable.
 */
fun interface BarcodeItemMapper : Serializable {
    /**
     * Maps [barcodeItem] and hands the data, or the failure, to [result].
     */
    fun mapBarcodeItem(barcodeItem: BarcodeItem, result: BarcodeMappingResult)
}

/**
 * Receives the outcome of a [BarcodeItemMapper].
 */
interface BarcodeMappingResult {
    fun onResult(barcodeMappedData: BarcodeMappedData)

    fun onError()
}

/**
 * The data shown for a barcode. [barcodeImage] is an image address, or "BARCODE_IMAGE" for the
 * barcode's own image.
 */
data class BarcodeMappedData(
    val title: String,
    val subtitle: String,
    val barcodeImage: String
)
