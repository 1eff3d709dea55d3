package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * Wraps a GenericDocument of type INDCheck and fills typed properties from it in the constructor,
 * after the base Check has read FontType and RawString. AccountNumber, SerialNumber and
 * TransactionCode must be present, or !! throws NullPointerException. SortNumber is optional and
 * is null when absent.
 */
class INDCheck(document: GenericDocument) : Check(document) {
    companion object {
        const val DOCUMENT_TYPE = "INDCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "INDCheck"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val SERIAL_NUMBER = "SerialNumber"
        const val SORT_NUMBER = "SortNumber"
        const val TRANSACTION_CODE = "TransactionCode"
    }

    object NormalizedFieldNames {
        /**
         * Each constant puts "INDCheck." before the plain name, giving for example
         * "INDCheck.SerialNumber".
         */
        const val ACCOUNT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCOUNT_NUMBER
        const val SERIAL_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SERIAL_NUMBER
        const val SORT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SORT_NUMBER
        const val TRANSACTION_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TRANSACTION_CODE
    }

    /**
     * Returns the same string that CheckDocumentLibrary matches to build an INDCheck.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    val accountNumber: TextFieldWrapper
    val serialNumber: TextFieldWrapper
    val sortNumber: TextFieldWrapper?
    val transactionCode: TextFieldWrapper

    init {
        document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER).let {
            accountNumber = TextFieldWrapper(it!!)
        }
        document.fieldByTypeName(FieldNames.SERIAL_NUMBER).let {
            serialNumber = TextFieldWrapper(it!!)
        }
        document.fieldByTypeName(FieldNames.SORT_NUMBER).let {
            // Unlike the other fields here, a missing SortNumber is allowed and gives null.
            sortNumber = if (it == null) null else TextFieldWrapper(it)
        }
        document.fieldByTypeName(FieldNames.TRANSACTION_CODE).let {
            transactionCode = TextFieldWrapper(it!!)
        }
    }
}
