package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * Base wrapper for every check type that CheckDocumentLibrary builds. It reads the FontType and
 * RawString fields shared by all of them before any subclass init runs.
 */
open class Check(document: GenericDocument) : GenericDocumentWrapper(document) {
    object FieldNames {
        const val FONT_TYPE = "FontType"
        const val RAW_STRING = "RawString"
    }

    object NormalizedFieldNames {
        /**
         * These use the literal prefix "Check", giving for example "Check.RawString", not a
         * subclass type name.
         */
        const val FONT_TYPE = "Check" + "." + FieldNames.FONT_TYPE
        const val RAW_STRING = "Check" + "." + FieldNames.RAW_STRING
    }

    val fontType: TextFieldWrapper?
    val rawString: TextFieldWrapper

    init {
        document.fieldByTypeName(FieldNames.FONT_TYPE).let {
            fontType = if (it == null) null else TextFieldWrapper(it)
        }
        document.fieldByTypeName(FieldNames.RAW_STRING).let {
            // RawString is required, so a missing field throws here and no subclass can be built.
            rawString = TextFieldWrapper(it!!)
        }
    }

    companion object
}
