package io.gallero.sdk.tiff.model

import io.gallero.imagefilters.CustomBinarizationFilter
import io.gallero.imagefilters.LegacyFilter
import io.gallero.imagefilters.ParametricFilter
import io.gallero.imagefilters.GalleroBinarizationFilter
import io.gallero.sdk.exceptions.tiff.UnsupportedFilterException
import io.gallero.sdk.process.ImageFilterType
import kotlin.jvm.JvmStatic

/**
 * Represents the set of parameters that can be used for generating TIFF images.
 */
class TIFFImageWriterParameters(binarizationFilter: ParametricFilter? = null, val dpi: Int, val compression: TIFFImageWriterCompressionOptions, val userDefinedFields: List<TIFFImageWriterUserDefinedField>) {

    /**
     * Image Filter to be run for each page of TIFF image. Supported only Binarization filters is set!
     *
     * Could be null,if you don't want to apply any filter.
     */
    val filter: ParametricFilter?

    init {
        // Accepted filters are none, GalleroBinarizationFilter, CustomBinarizationFilter, or a
        // LegacyFilter whose filterType equals a code in ImageFilterType.binarizationFilters.
        // Anything else throws here, so an instance never holds a non-binarization filter. dpi is
        // not checked.
        if (binarizationFilter == null
                || binarizationFilter is GalleroBinarizationFilter
                || binarizationFilter is CustomBinarizationFilter
                || binarizationFilter is LegacyFilter && ImageFilterType.binarizationFilters.mapNotNull { it.code }.contains(binarizationFilter.filterType)) {
            this.filter = binarizationFilter
        } else {
            throw UnsupportedFilterException("You can use only Binarization filters types or none filter!")
        }
    }


    /**
     * Both defaults use 72 dpi and no user fields. The first leaves pages unfiltered with LZW. The
     * second binarizes them and uses CCITT Group 4, which is meant for two-colour images.
     */
    companion object {

        /**
         * Return default set of image writer parameters.
         *
         * @return the default set of image writer parameters.
         */
        @JvmStatic
        fun defaultParameters(): TIFFImageWriterParameters = TIFFImageWriterParameters(null, 72, TIFFImageWriterCompressionOptions.COMPRESSION_LZW, ArrayList())

        /**
         * Return default set of image writer parameters, optimized for binary (line) images. Could be used, where source image is binary or binarized.
         *
         * @return the default set of image writer parameters for binary (line) images.
         */
        @JvmStatic
        fun defaultParametersForBinaryImages(): TIFFImageWriterParameters = TIFFImageWriterParameters(GalleroBinarizationFilter(), 72, TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX4, ArrayList())
    }

}
