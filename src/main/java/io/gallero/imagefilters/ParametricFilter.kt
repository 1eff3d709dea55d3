package io.gallero.imagefilters

import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

/**
 * Document processing filters.
 */
sealed class ParametricFilter : Parcelable {
    /**
     * The type of this filter implementation
     */
    abstract val _type: String

    /**
     * Converts to JSON object
     */
    @Throws(JSONException::class)
    abstract fun toJson(): JSONObject

    /**
     * Returns a duplicate of this object
     */
    abstract fun duplicate(): ParametricFilter

    /**
     * Every branch string must match the _type of its subclass, and toJson writes that value.
     */
    companion object {
        /**
         * @param source JSON dictionary
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): ParametricFilter = when {
            source.get("_type") == "GalleroBinarizationFilter" -> GalleroBinarizationFilter(source)
            source.get("_type") == "CustomBinarizationFilter" -> CustomBinarizationFilter(source)
            source.get("_type") == "ColorDocumentFilter" -> ColorDocumentFilter(source)
            source.get("_type") == "BrightnessFilter" -> BrightnessFilter(source)
            source.get("_type") == "ContrastFilter" -> ContrastFilter(source)
            source.get("_type") == "GrayscaleFilter" -> GrayscaleFilter(source)
            source.get("_type") == "LegacyFilter" -> LegacyFilter(source)
            source.get("_type") == "WhiteBlackPointFilter" -> WhiteBlackPointFilter(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source.get("_type")}")
        }

        /**
         * Returns a [GalleroBinarizationFilter] with its default parameters.
         */
        @JvmStatic
        fun galleroBinarizationFilter(): GalleroBinarizationFilter = GalleroBinarizationFilter.default()

        /**
         * Returns a [CustomBinarizationFilter] with its default parameters.
         */
        @JvmStatic
        fun customBinarizationFilter(): CustomBinarizationFilter = CustomBinarizationFilter.default()

        /**
         * Returns a [ColorDocumentFilter] with its default parameters.
         */
        @JvmStatic
        fun colorDocumentFilter(): ColorDocumentFilter = ColorDocumentFilter.default()

        /**
         * Returns a [BrightnessFilter] with its default parameters.
         */
        @JvmStatic
        fun brightnessFilter(): BrightnessFilter = BrightnessFilter.default()

        /**
         * Returns a [ContrastFilter] with its default parameters.
         */
        @JvmStatic
        fun contrastFilter(): ContrastFilter = ContrastFilter.default()

        /**
         * Returns a [WhiteBlackPointFilter] with its default parameters.
         */
        @JvmStatic
        fun whiteBlackPointFilter(): WhiteBlackPointFilter = WhiteBlackPointFilter.default()

        /**
         * Returns a [GrayscaleFilter] with its default parameters.
         */
        @JvmStatic
        fun grayscaleFilter(): GrayscaleFilter = GrayscaleFilter.default()

        /**
         * Returns a [LegacyFilter] with its default parameters.
         */
        @JvmStatic
        fun legacyFilter(): LegacyFilter = LegacyFilter.default()
    }
}
