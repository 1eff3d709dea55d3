/*
 * Names the two ways multiple barcodes are scanned, stored in JSON as the enum name.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class MultipleBarcodesScanningMode {
    COUNTING, UNIQUE;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): MultipleBarcodesScanningMode = valueOf(json)
    }
}
