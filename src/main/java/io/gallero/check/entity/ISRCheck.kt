package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * Wraps a GenericDocument of type ISRCheck, reading AccountNumber, BankNumber, BranchNumber and
 * ChequeNumber into typed properties once at construction, after the base Check has read FontType
 * and RawString. All four fields are required. If fieldByTypeName returns null for any of them, !!
 * throws and no ISRCheck is created.
 */
class ISRCheck(document: GenericDocument) : Check(document) {
    companion object {
        const val DOCUMENT_TYPE = "ISRCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "ISRCheck"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val BANK_NUMBER = "BankNumber"
        const val BRANCH_NUMBER = "BranchNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
    }

    object NormalizedFieldNames {
        /**
         * For example, BRANCH_NUMBER becomes "ISRCheck.BranchNumber". The init block itself uses
         * the plain names.
         */
        const val ACCOUNT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCOUNT_NUMBER
        const val BANK_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BANK_NUMBER
        const val BRANCH_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BRANCH_NUMBER
        const val CHEQUE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHEQUE_NUMBER
    }

    /**
     * Returns "ISRCheck", the name that CheckDocumentLibrary maps to this class.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    val accountNumber: TextFieldWrapper
    val bankNumber: TextFieldWrapper
    val branchNumber: TextFieldWrapper
    val chequeNumber: TextFieldWrapper

    init {
        // Fields are read in declaration order, so a missing AccountNumber throws before any later
        // lookup runs.
        document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER).let {
            accountNumber = TextFieldWrapper(it!!)
        }
        document.fieldByTypeName(FieldNames.BANK_NUMBER).let {
            bankNumber = TextFieldWrapper(it!!)
        }
        document.fieldByTypeName(FieldNames.BRANCH_NUMBER).let {
            branchNumber = TextFieldWrapper(it!!)
        }
        document.fieldByTypeName(FieldNames.CHEQUE_NUMBER).let {
            chequeNumber = TextFieldWrapper(it!!)
        }
    }
}
