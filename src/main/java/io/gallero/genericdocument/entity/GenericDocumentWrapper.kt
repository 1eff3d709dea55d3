/*
 * Subclasses override requiredDocumentType with their type name; this base accepts any document
 * and checks nothing itself.
 */
package io.gallero.genericdocument.entity

/**
 * Base of the typed views over a [GenericDocument]; [requiredDocumentType] names the document type a subclass
 * is made for (null: any).
 */
open class GenericDocumentWrapper(val document: GenericDocument) {
    open val requiredDocumentType: String?
        get() = null
}
