package io.gallero.sdk.tiff.model

import io.gallero.tiffwriter.model.TIFFWriterUserDefinedField
import kotlin.jvm.JvmStatic

/**
 * A field model, that contains custom data to be stored in corresponding TIFF image tag.
 */
class TIFFImageWriterUserDefinedField {

    /**
     * If has Numeric Integer type, otherwise its null.
     */
    val intValue: Int?

    /**
     * If has Numeric Double type, otherwise its null.
     */
    val doubleValue: Double?

    /**
     * If has String type, otherwise its null.
     */
    val stringValue: String?
    val fieldType: TIFFImageWriterUserDefinedFieldType

    val fieldName: String
    /**
     * Tag number the value is stored under. Neither fieldTag nor fieldName is checked here.
     */
    val fieldTag: Int


    /**
     * Exactly one of stringValue, intValue or doubleValue is set, and fieldType names which one.
     * The constructors are private, so the factories below are the only way to build a field.
     */
    private constructor(value: String, fieldName: String, fieldTag: Int) {
        this.stringValue = value
        this.intValue = null
        this.doubleValue = null
        this.fieldType = TIFFImageWriterUserDefinedFieldType.String
        this.fieldName = fieldName
        this.fieldTag = fieldTag
    }

    private constructor(value: Int, fieldName: String, fieldTag: Int) {
        this.stringValue = null
        this.intValue = value
        this.doubleValue = null
        this.fieldType = TIFFImageWriterUserDefinedFieldType.NumericInteger
        this.fieldName = fieldName
        this.fieldTag = fieldTag
    }

    private constructor(value: Double, fieldName: String, fieldTag: Int) {
        this.stringValue = null
        this.intValue = null
        this.doubleValue = value
        this.fieldType = TIFFImageWriterUserDefinedFieldType.NumericDouble
        this.fieldName = fieldName
        this.fieldTag = fieldTag
    }

    companion object {

        @JvmStatic
        fun fieldWithStringValue(value: String, fieldName: String, fieldTag: Int): TIFFImageWriterUserDefinedField = TIFFImageWriterUserDefinedField(value, fieldName, fieldTag)

        @JvmStatic
        fun fieldWithIntValue(value: Int, fieldName: String, fieldTag: Int): TIFFImageWriterUserDefinedField = TIFFImageWriterUserDefinedField(value, fieldName, fieldTag)

        @JvmStatic
        fun fieldWithDoubleValue(value: Double, fieldName: String, fieldTag: Int): TIFFImageWriterUserDefinedField = TIFFImageWriterUserDefinedField(value, fieldName, fieldTag)
    }

}

/**
 * The field as the native writer takes it.
 */
fun TIFFImageWriterUserDefinedField.toNative(): TIFFWriterUserDefinedField =
        TIFFWriterUserDefinedField(fieldTag, fieldName, fieldType.id, intValue, doubleValue, stringValue)
