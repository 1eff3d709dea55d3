package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper

/**
 * The DocumentLibrary is used to wrap the provided GenericDocuments into more specific
 * domain entity implementation.
 *
 * Based on the type of the provided document, a corresponding GenericDocumentWrapper
 * implementation is resolved and returned.
 *
 * Use this wrapper when you intend to connect a particular GenericDocument instance
 * with a GenericDocumentWrapper which enables you to
 * - easily look up properties/fields of that particular entity
 *
 * Please note this library is bound to work only with Generic Documents of
 * the CHECK class. Providing the document of different class will cause
 * a run-time exception being thrown.
 */
object CheckDocumentLibrary {
    /**
     * Callers need CheckDocumentLibrary in scope, through an import or with(), to use this
     * extension.
     */
    fun GenericDocument.wrap(): GenericDocumentWrapper = wrapperFromGenericDocument(this)
    /**
     * Dispatch is by exact type name, so each string must equal the matching class's
     * DOCUMENT_TYPE. Any other name throws AssertionError instead of returning null. A matched
     * constructor can still throw when a required field is missing.
     */
    fun wrapperFromGenericDocument(genericDocument: GenericDocument): GenericDocumentWrapper =
            when (genericDocument.type.name) {
                "AUSCheck" -> AUSCheck(genericDocument)
                "CANCheck" -> CANCheck(genericDocument)
                "FRACheck" -> FRACheck(genericDocument)
                "INDCheck" -> INDCheck(genericDocument)
                "ISRCheck" -> ISRCheck(genericDocument)
                "KWTCheck" -> KWTCheck(genericDocument)
                "UnknownCheck" -> UnknownCheck(genericDocument)
                "USACheck" -> USACheck(genericDocument)
                "UAECheck" -> UAECheck(genericDocument)
                else -> throw AssertionError("Unsupported root document type")
            }
}
