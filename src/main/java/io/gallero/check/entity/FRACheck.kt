package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * Wraps a GenericDocument of type FRACheck, reading AccountNumber, ChequeNumber and RoutingNumber
 * into typed properties during construction, after the base Check has read FontType and RawString.
 * All three fields are required, so a document missing any of them makes the constructor throw.
 */
class FRACheck(document: GenericDocument) : Check(document) {
    companion object {
        const val DOCUMENT_TYPE = "FRACheck"
        const val DOCUMENT_NORMALIZED_TYPE = "FRACheck"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val ROUTING_NUMBER = "RoutingNumber"
    }

    object NormalizedFieldNames {
        /**
         * Resolves to "FRACheck.AccountNumber". The init block looks fields up by the plain
         * FieldNames value instead.
         */
        const val ACCOUNT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCOUNT_NUMBER
        const val CHEQUE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHEQUE_NUMBER
        const val ROUTING_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ROUTING_NUMBER
    }

    /**
     * Matches the "FRACheck" name that CheckDocumentLibrary dispatches on.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    val accountNumber: TextFieldWrapper
    val chequeNumber: TextFieldWrapper
    val routingNumber: TextFieldWrapper

    init {
        document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER).let {
            accountNumber = TextFieldWrapper(it!!)
        }
        document.fieldByTypeName(FieldNames.CHEQUE_NUMBER).let {
            chequeNumber = TextFieldWrapper(it!!)
        }
        document.fieldByTypeName(FieldNames.ROUTING_NUMBER).let {
            routingNumber = TextFieldWrapper(it!!)
        }
    }
}
