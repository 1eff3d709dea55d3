package io.gallero.sdk.tiff.model

/**
 * Enum to specify the type of [TIFFImageWriterUserDefinedField].
 */
enum class TIFFImageWriterUserDefinedFieldType(val id: Int) {
    /**
     * Numeric type with interger values.
     */
    NumericInteger(0),

    /**
     * Numeric type with double values.
     */
    NumericDouble(1),

    /**
     * String type.
     */
    String(2)
}
