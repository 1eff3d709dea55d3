/*
 * Wraps a GenericDocument as a US check and exposes its fields as text wrappers. The init block
 * looks up each field by its short name from FieldNames. accountNumber and transitNumber go
 * through FieldWrappers.requireTextField, while auxiliaryOnUs may be null. requiredDocumentType
 * gives the base Check class the string "USACheck".
 */
package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.sdk.sdkcorebarcode.FieldWrappers

class USACheck(document: GenericDocument) : Check(document) {

    companion object {
        const val DOCUMENT_TYPE: String = "USACheck"
        const val DOCUMENT_NORMALIZED_TYPE: String = DOCUMENT_TYPE
    }

    object FieldNames {
        const val ACCOUNT_NUMBER: String = "AccountNumber"
        const val AUXILIARY_ON_US: String = "AuxiliaryOnUs"
        const val TRANSIT_NUMBER: String = "TransitNumber"
    }

    /**
     * Each constant joins the type and a field name with a dot, giving for example
     * "USACheck.TransitNumber", which matches a key in ModelConstants.fieldProps. The init block
     * itself looks up fields by the short FieldNames values.
     */
    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val AUXILIARY_ON_US: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.AUXILIARY_ON_US}"
        const val TRANSIT_NUMBER: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TRANSIT_NUMBER}"
    }

    override val requiredDocumentType: String get() = DOCUMENT_NORMALIZED_TYPE

    val accountNumber: TextFieldWrapper
    val auxiliaryOnUs: TextFieldWrapper?
    val transitNumber: TextFieldWrapper

    init {
        (document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)).let {
            // The found field is passed as both arguments to requireTextField, the same as for
            // transitNumber below.
            accountNumber = FieldWrappers.requireTextField(it, it)
        }
        // Only this field is optional. It stays null when the lookup returns null, and a present
        // field is wrapped directly in TextFieldWrapper rather than through
        // FieldWrappers.requireTextField.
        auxiliaryOnUs = document.fieldByTypeName(FieldNames.AUXILIARY_ON_US)?.let {
            TextFieldWrapper(it)
        }
        (document.fieldByTypeName(FieldNames.TRANSIT_NUMBER)).let {
            transitNumber = FieldWrappers.requireTextField(it, it)
        }
    }
}
