package io.gallero.tiffwriter.model

import io.gallero.imagefilters.ParametricFilter

/**
 * The parameters as the native TIFF writer takes them: [compression] is the TIFF compression tag value.
 */
class TIFFWriterParameters(
        val binarizationFilter: ParametricFilter?,
        val dpi: Int,
        val compression: Int,
        val userDefinedFields: ArrayList<TIFFWriterUserDefinedField>)

/**
 * A user defined TIFF field as the native writer takes it: [type] is the id of its value type, and the value
 * of that type is set.
 */
class TIFFWriterUserDefinedField(
        val tag: Int,
        val name: String,
        val type: Int,
        val intValue: Int?,
        val doubleValue: Double?,
        val stringValue: String?)
