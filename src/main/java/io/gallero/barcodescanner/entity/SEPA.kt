/*
 * Wraps a GenericDocument of type SEPA and exposes eleven of its text fields as properties, each
 * read once during construction with fieldByTypeName. Four fields are optional (amount,
 * information, purpose and remittance), and a missing one leaves its nullable property null. The
 * other seven properties are non-null and pass the lookup result to
 * FieldWrappers.requireTextField. FieldNames holds the lookup keys, and NormalizedFieldNames
 * prefixes each key with DOCUMENT_NORMALIZED_TYPE and a dot.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.sdk.sdkcorebarcode.FieldWrappers

class SEPA(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Returns DOCUMENT_TYPE, which matches the type strings of the RootDocumentType.SEPA entry.
     */
    override val requiredDocumentType get() = DOCUMENT_TYPE

    /**
     * ?.let creates the wrapper only when fieldByTypeName finds the field, and otherwise amount
     * stays null. Information, purpose and remittance follow the same rule.
     */
    val amount: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.AMOUNT)?.let { TextFieldWrapper(it) }

    /**
     * No ?.let here: the lookup result goes straight to FieldWrappers.requireTextField and the property is
     * typed non-null. Identification, receiverBIC, receiverIBAN, receiverName, serviceTag and
     * version are built the same way.
     */
    val characterSet: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.CHARACTER_SET).let { FieldWrappers.requireTextField(it, it) }

    /**
     * Initializers run in declaration order, so characterSet is resolved before this one. An
     * exception from any requireTextField call stops the SEPA object from being created.
     */
    val identification: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.IDENTIFICATION).let { FieldWrappers.requireTextField(it, it) }

    val information: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.INFORMATION)?.let { TextFieldWrapper(it) }

    val purpose: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.PURPOSE)?.let { TextFieldWrapper(it) }

    val receiverBIC: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.RECEIVER_BIC).let { FieldWrappers.requireTextField(it, it) }

    val receiverIBAN: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.RECEIVER_IBAN).let { FieldWrappers.requireTextField(it, it) }

    val receiverName: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.RECEIVER_NAME).let { FieldWrappers.requireTextField(it, it) }

    val remittance: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.REMITTANCE)?.let { TextFieldWrapper(it) }

    val serviceTag: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.SERVICE_TAG).let { FieldWrappers.requireTextField(it, it) }

    val version: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.VERSION).let { FieldWrappers.requireTextField(it, it) }

    /**
     * Eleven keys, one per property. These are the exact strings handed to fieldByTypeName.
     */
    object FieldNames {
        const val AMOUNT = "Amount"
        const val CHARACTER_SET = "CharacterSet"
        const val IDENTIFICATION = "Identification"
        const val INFORMATION = "Information"
        const val PURPOSE = "Purpose"
        const val RECEIVER_BIC = "ReceiverBIC"
        const val RECEIVER_IBAN = "ReceiverIBAN"
        const val RECEIVER_NAME = "ReceiverName"
        const val REMITTANCE = "Remittance"
        const val SERVICE_TAG = "ServiceTag"
        const val VERSION = "Version"
    }

    /**
     * Compile-time concatenations. For example, RECEIVER_IBAN is "SEPA.ReceiverIBAN".
     */
    object NormalizedFieldNames {
        const val AMOUNT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.AMOUNT
        const val CHARACTER_SET = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHARACTER_SET
        const val IDENTIFICATION = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.IDENTIFICATION
        const val INFORMATION = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INFORMATION
        const val PURPOSE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PURPOSE
        const val RECEIVER_BIC = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RECEIVER_BIC
        const val RECEIVER_IBAN = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RECEIVER_IBAN
        const val RECEIVER_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RECEIVER_NAME
        const val REMITTANCE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REMITTANCE
        const val SERVICE_TAG = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SERVICE_TAG
        const val VERSION = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VERSION
    }

    companion object {
        const val DOCUMENT_TYPE = "SEPA"
        /**
         * Same value as DOCUMENT_TYPE, so every normalized name begins with "SEPA.".
         */
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }
}
