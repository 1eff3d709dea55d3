package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * Wraps a GenericDocument of type CANCheck and turns its fields into typed properties, all read
 * once in the constructor after the base Check has read FontType and RawString. Lookups go by
 * plain field name. AccountNumber, BankNumber, ChequeNumber and TransitNumber are required, while
 * DesignationNumber and TransactionCode are optional and stay null when the document lacks them.
 */
class CANCheck(document: GenericDocument) : Check(document) {
    companion object {
        const val DOCUMENT_TYPE = "CANCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "CANCheck"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val BANK_NUMBER = "BankNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val DESIGNATION_NUMBER = "DesignationNumber"
        const val TRANSACTION_CODE = "TransactionCode"
        const val TRANSIT_NUMBER = "TransitNumber"
    }

    object NormalizedFieldNames {
        /**
         * For example, ACCOUNT_NUMBER resolves to "CANCheck.AccountNumber": the type name, a dot,
         * then the plain name.
         */
        const val ACCOUNT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCOUNT_NUMBER
        const val BANK_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BANK_NUMBER
        const val CHEQUE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHEQUE_NUMBER
        const val DESIGNATION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DESIGNATION_NUMBER
        const val TRANSACTION_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TRANSACTION_CODE
        const val TRANSIT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TRANSIT_NUMBER
    }

    /**
     * Returns the same string that CheckDocumentLibrary matches when it picks this class.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE


    val accountNumber: TextFieldWrapper
    val bankNumber: TextFieldWrapper
    val chequeNumber: TextFieldWrapper
    val designationNumber: TextFieldWrapper?
    val transactionCode: TextFieldWrapper?
    val transitNumber: TextFieldWrapper

    init {
        // A null lookup here reaches !! and throws NullPointerException, so construction fails
        // instead of leaving a required property unset.
        document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER).let {
            accountNumber = TextFieldWrapper(it!!)
        }
        document.fieldByTypeName(FieldNames.BANK_NUMBER).let {
            bankNumber = TextFieldWrapper(it!!)
        }
        document.fieldByTypeName(FieldNames.CHEQUE_NUMBER).let {
            chequeNumber = TextFieldWrapper(it!!)
        }
        document.fieldByTypeName(FieldNames.DESIGNATION_NUMBER).let {
            // For an optional field, a missing entry gives null instead of an exception.
            designationNumber = if (it == null) null else TextFieldWrapper(it)
        }
        document.fieldByTypeName(FieldNames.TRANSACTION_CODE).let {
            transactionCode = if (it == null) null else TextFieldWrapper(it)
        }
        document.fieldByTypeName(FieldNames.TRANSIT_NUMBER).let {
            transitNumber = TextFieldWrapper(it!!)
        }
    }
}
