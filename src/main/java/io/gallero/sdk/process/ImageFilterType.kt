/*
 * Maps legacy filter codes to constants and marks which filters produce black and white output.
 */
package io.gallero.sdk.process

/**
 * The legacy image filters, by the code a [io.gallero.imagefilters.LegacyFilter] names them with.
 */
enum class ImageFilterType(val code: Int?, val filterName: String) {
    /**
     * The codes have gaps, so lookups go by code through getByCode, not by ordinal.
     */
    NONE(0, "none"),
    COLOR_ENHANCED(1, "color_enhanced"),
    GRAYSCALE(2, "grayscale"),
    BINARIZED(3, "binarized"),
    COLOR_DOCUMENT(4, "color_document"),
    PURE_BINARIZED(11, "pure_binarized"),
    BACKGROUND_CLEAN(13, "background_clean"),
    BLACK_AND_WHITE(14, "black_and_white"),
    OTSU_BINARIZATION(15, "otsu_binarization"),
    LOW_LIGHT_BINARIZATION(18, "low_light_binarization"),
    PURE_GRAY(21, "pure_gray");

    /**
     * getByCode scans every constant, so an unknown code such as 5 falls back to NONE, the same
     * result as code 0.
     */
    companion object {
        /**
         * The filters whose output is a black and white image.
         */
        @JvmStatic
        val binarizationFilters: List<ImageFilterType> =
                listOf(BINARIZED, PURE_BINARIZED, BLACK_AND_WHITE, OTSU_BINARIZATION, LOW_LIGHT_BINARIZATION)

        /**
         * The filter of [code]; an unknown code gives [NONE].
         */
        @JvmStatic
        fun getByCode(code: Int): ImageFilterType = values().firstOrNull { it.code == code } ?: NONE
    }
}
