package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * Wraps a GenericDocument of type KWTCheck, reading AccountNumber, ChequeNumber and SortCode into
 * typed properties in the constructor, after the base Check has read FontType and RawString. None
 * of the three fields is optional, so a document lacking any one of them makes !! throw
 * NullPointerException.
 */
class KWTCheck(document: GenericDocument) : Check(document) {
    companion object {
        const val DOCUMENT_TYPE = "KWTCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "KWTCheck"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val SORT_CODE = "SortCode"
    }

    object NormalizedFieldNames {
        /**
         * Resolves to "KWTCheck.AccountNumber": the type name, a dot, then the plain name.
         */
        const val ACCOUNT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCOUNT_NUMBER
        const val CHEQUE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHEQUE_NUMBER
        const val SORT_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SORT_CODE
    }

    /**
     * Matches the "KWTCheck" case in CheckDocumentLibrary.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    val accountNumber: TextFieldWrapper
    val chequeNumber: TextFieldWrapper
    val sortCode: TextFieldWrapper

    init {
        document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER).let {
            accountNumber = TextFieldWrapper(it!!)
        }
        document.fieldByTypeName(FieldNames.CHEQUE_NUMBER).let {
            chequeNumber = TextFieldWrapper(it!!)
        }
        document.fieldByTypeName(FieldNames.SORT_CODE).let {
            sortCode = TextFieldWrapper(it!!)
        }
    }
}
