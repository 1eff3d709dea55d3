/*
 * Wraps a GenericDocument of type AUSCheck and reads its fields into typed properties once, during
 * construction. The base Check constructor runs first and reads FontType and RawString. This init
 * then looks each field up by its plain name: AccountNumber, BSB and TransactionCode must be
 * present, while AuxDomestic and ExtraAuxDomestic may be absent and become null.
 */
package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.TextFieldWrapper

class AUSCheck(document: GenericDocument) : Check(document) {
    companion object {
        const val DOCUMENT_TYPE = "AUSCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "AUSCheck"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val AUX_DOMESTIC = "AuxDomestic"
        const val BSB = "BSB"
        const val EXTRA_AUX_DOMESTIC = "ExtraAuxDomestic"
        const val TRANSACTION_CODE = "TransactionCode"
    }

    object NormalizedFieldNames {
        /**
         * Each normalized name joins the type name and the plain name with a dot, so
         * ACCOUNT_NUMBER is "AUSCheck.AccountNumber". The init block looks fields up by the plain
         * names instead.
         */
        const val ACCOUNT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCOUNT_NUMBER
        const val AUX_DOMESTIC = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.AUX_DOMESTIC
        const val BSB = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BSB
        const val EXTRA_AUX_DOMESTIC = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EXTRA_AUX_DOMESTIC
        const val TRANSACTION_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TRANSACTION_CODE
    }

    /**
     * Returns the same string that CheckDocumentLibrary matches when it picks this class.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE


    val accountNumber: TextFieldWrapper
    val auxDomestic: TextFieldWrapper?
    val bsb: TextFieldWrapper
    val extraAuxDomestic: TextFieldWrapper?
    val transactionCode: TextFieldWrapper

    init {
        document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER).let {
            accountNumber = TextFieldWrapper(it!!)
        }
        document.fieldByTypeName(FieldNames.AUX_DOMESTIC).let {
            // For an optional field, a missing entry gives null instead of an exception.
            auxDomestic = if (it == null) null else TextFieldWrapper(it)
        }
        document.fieldByTypeName(FieldNames.BSB).let {
            bsb = TextFieldWrapper(it!!)
        }
        document.fieldByTypeName(FieldNames.EXTRA_AUX_DOMESTIC).let {
            extraAuxDomestic = if (it == null) null else TextFieldWrapper(it)
        }
        document.fieldByTypeName(FieldNames.TRANSACTION_CODE).let {
            transactionCode = TextFieldWrapper(it!!)
        }
    }
}
