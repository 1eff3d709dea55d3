package io.gallero.sdk.ui_v2.barcode.configuration

enum class SheetMode {
    BUTTON,
    COLLAPSED_SHEET;

    /**
     * Converts the [SheetMode] to a JSON string.
     */
    @JvmName("toJson")
    fun toJson(): String {
        return this.name
    }

    companion object {
        /**
         * Gets a [SheetMode] from a JSON string.
         */
        @JvmName("fromJson")
        @JvmStatic
        fun fromJson(json: String): SheetMode {
            // Matches the exact, case-sensitive name written by toJson: "BUTTON" parses, but
            // "button" throws IllegalArgumentException.
            return valueOf(json)
        }
    }
}
