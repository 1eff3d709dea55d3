/*
 * Wraps a GenericDocument of type IDCardPDF417 and exposes seven of its text fields as non-null
 * TextFieldWrapper properties. Each property is read once, when the wrapper is constructed, by
 * looking up its FieldNames key with fieldByTypeName and passing the result to
 * FieldWrappers.requireTextField. The FieldNames keys drive those lookups and also build the
 * dotted NormalizedFieldNames, which put the companion's DOCUMENT_NORMALIZED_TYPE in front of each
 * key.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.sdk.sdkcorebarcode.FieldWrappers

class IDCardPDF417(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Returns the companion's DOCUMENT_TYPE, the same string that the
     * RootDocumentType.IDCardPDF417 entry uses for its type names.
     */
    override val requiredDocumentType get() = DOCUMENT_TYPE

    /**
     * Non-null: the lookup result goes straight to FieldWrappers.requireTextField with no ?.let, so this
     * property is never null here. The other six properties follow the same pattern.
     */
    val birthDate: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.BIRTH_DATE).let { FieldWrappers.requireTextField(it, it) }

    /**
     * Property initializers run top to bottom inside the constructor, so an exception from any
     * requireTextField call stops the IDCardPDF417 object from being created.
     */
    val dateExpired: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.DATE_EXPIRED).let { FieldWrappers.requireTextField(it, it) }

    val dateIssued: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.DATE_ISSUED).let { FieldWrappers.requireTextField(it, it) }

    val documentCode: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.DOCUMENT_CODE).let { FieldWrappers.requireTextField(it, it) }

    val firstName: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.FIRST_NAME).let { FieldWrappers.requireTextField(it, it) }

    val lastName: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.LAST_NAME).let { FieldWrappers.requireTextField(it, it) }

    val optional: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.OPTIONAL).let { FieldWrappers.requireTextField(it, it) }

    /**
     * These are the keys passed to fieldByTypeName. Renaming one changes both its lookup above and
     * the matching NormalizedFieldNames entry.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val DATE_EXPIRED = "DateExpired"
        const val DATE_ISSUED = "DateIssued"
        const val DOCUMENT_CODE = "DocumentCode"
        const val FIRST_NAME = "FirstName"
        const val LAST_NAME = "LastName"
        const val OPTIONAL = "Optional"
    }

    /**
     * Each entry is built at compile time by concatenating strings. For example, BIRTH_DATE
     * becomes "IDCardPDF417.BirthDate".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTH_DATE
        const val DATE_EXPIRED = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DATE_EXPIRED
        const val DATE_ISSUED = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DATE_ISSUED
        const val DOCUMENT_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DOCUMENT_CODE
        const val FIRST_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FIRST_NAME
        const val LAST_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.LAST_NAME
        const val OPTIONAL = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.OPTIONAL
    }

    companion object {
        const val DOCUMENT_TYPE = "IDCardPDF417"
        /**
         * Equal to DOCUMENT_TYPE, so changing DOCUMENT_TYPE also changes the prefix of every
         * normalized name.
         */
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }
}
