package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.sdk.sdkcorebarcode.FieldWrappers

class UAECheck(document: GenericDocument) : Check(document) {

    companion object {
        const val DOCUMENT_TYPE: String = "UAECheck"
        const val DOCUMENT_NORMALIZED_TYPE: String = DOCUMENT_TYPE
    }

    object FieldNames {
        const val ACCOUNT_NUMBER: String = "AccountNumber"
        const val CHEQUE_NUMBER: String = "ChequeNumber"
        const val ROUTING_NUMBER: String = "RoutingNumber"
    }

    /**
     * Built as "<type>.<field>", for example "UAECheck.ChequeNumber". These match the fieldProps
     * keys, while the lookups in init use the bare FieldNames.
     */
    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val CHEQUE_NUMBER: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHEQUE_NUMBER}"
        const val ROUTING_NUMBER: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ROUTING_NUMBER}"
    }

    override val requiredDocumentType: String get() = DOCUMENT_NORMALIZED_TYPE

    val accountNumber: TextFieldWrapper
    val chequeNumber: TextFieldWrapper
    val routingNumber: TextFieldWrapper

    /**
     * let promises to run its lambda exactly once, which is what allows each val to be assigned
     * inside it. All three fields are wrapped the same way, with the found field passed as both
     * requireTextField arguments.
     */
    init {
        (document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)).let {
            accountNumber = FieldWrappers.requireTextField(it, it)
        }
        (document.fieldByTypeName(FieldNames.CHEQUE_NUMBER)).let {
            chequeNumber = FieldWrappers.requireTextField(it, it)
        }
        (document.fieldByTypeName(FieldNames.ROUTING_NUMBER)).let {
            routingNumber = FieldWrappers.requireTextField(it, it)
        }
    }
}
