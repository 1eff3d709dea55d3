/*
 * Wraps a GS1 result held in a GenericDocument. The outer class turns every child document typed
 * "Element" into an Element. Each Element reads six text fields through
 * FieldWrappers.requireTextField during construction. Raw field names drive the lookups, while
 * normalized names prefix them with the dotted path "GS1.Element".
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.sdk.sdkcorebarcode.FieldWrappers

class GS1(document: GenericDocument) : GenericDocumentWrapper(document) {

    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * Creates one Element per child typed "Element", in the order childrenByDocumentType returns
     * them. With no such children, the list is empty.
     */
    val elements = document.childrenByDocumentType(Element.DOCUMENT_TYPE).map(::Element)

    companion object {
        const val DOCUMENT_TYPE = "GS1"
        const val DOCUMENT_NORMALIZED_TYPE = "GS1"
    }

    class Element(document: GenericDocument) : GenericDocumentWrapper(document) {
        override val requiredDocumentType: String get() = DOCUMENT_TYPE

        /**
         * All six element fields take this same path, so no property here is made nullable through
         * ?.let.
         */
        val applicationIdentifier = document.fieldByTypeName(FieldNames.APPLICATION_IDENTIFIER).let { FieldWrappers.requireTextField(it, it) }
        val dataTitle = document.fieldByTypeName(FieldNames.DATA_TITLE).let { FieldWrappers.requireTextField(it, it) }
        val elementDescription = document.fieldByTypeName(FieldNames.ELEMENT_DESCRIPTION).let { FieldWrappers.requireTextField(it, it) }
        val rawValue = document.fieldByTypeName(FieldNames.RAW_VALUE).let { FieldWrappers.requireTextField(it, it) }
        val standard = document.fieldByTypeName(FieldNames.STANDARD).let { FieldWrappers.requireTextField(it, it) }
        val validationStatus = document.fieldByTypeName(FieldNames.VALIDATION_STATUS).let { FieldWrappers.requireTextField(it, it) }

        companion object {
            const val DOCUMENT_TYPE = "Element"
            /**
             * Yields "GS1.Element", which NormalizedFieldNames below extends, for example into
             * "GS1.Element.RawValue".
             */
            const val DOCUMENT_NORMALIZED_TYPE = GS1.DOCUMENT_NORMALIZED_TYPE + ".Element"
        }

        object FieldNames {
            const val APPLICATION_IDENTIFIER = "ApplicationIdentifier"
            const val DATA_TITLE = "DataTitle"
            const val ELEMENT_DESCRIPTION = "ElementDescription"
            const val RAW_VALUE = "RawValue"
            const val STANDARD = "Standard"
            const val VALIDATION_STATUS = "ValidationStatus"
        }

        object NormalizedFieldNames {
            const val APPLICATION_IDENTIFIER = DOCUMENT_NORMALIZED_TYPE + ".ApplicationIdentifier"
            const val DATA_TITLE = DOCUMENT_NORMALIZED_TYPE + ".DataTitle"
            const val ELEMENT_DESCRIPTION = DOCUMENT_NORMALIZED_TYPE + ".ElementDescription"
            const val RAW_VALUE = DOCUMENT_NORMALIZED_TYPE + ".RawValue"
            const val STANDARD = DOCUMENT_NORMALIZED_TYPE + ".Standard"
            const val VALIDATION_STATUS = DOCUMENT_NORMALIZED_TYPE + ".ValidationStatus"
        }
    }
}
