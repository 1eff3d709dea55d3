package io.gallero.sdk.ui_v2.barcode.configuration

enum class BarcodesExtensionFilter {
    /**
     * Showing all barcodes - with or without extensions.
     */
    NO_FILTER,

    /**
     * Showing only barcodes with extensions.
     */
    ONLY_WITH_EXTENSIONS,

    /**
     * Showing only barcodes without extensions.
     */
    ONLY_WITHOUT_EXTENSIONS;

    /**
     * Writes the constant name, which fromJson reads back. Renaming a constant breaks stored JSON.
     */
    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): BarcodesExtensionFilter = valueOf(json)
    }
}
