/*
 * Placement of the AR info, stored in JSON as its constant name; fromJson throws
 * IllegalArgumentException for any other string.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Where the AR overlay places the info of a barcode: below its polygon or stacked above it.
 */
enum class BarcodeItemInfoPosition {
    BELOW, STACKED, DISABLED;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): BarcodeItemInfoPosition = valueOf(json)
    }
}
