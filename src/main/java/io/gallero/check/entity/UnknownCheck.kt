/*
 * Wraps a cheque document with no country-specific fields; requiredDocumentType reports
 * DOCUMENT_TYPE, and both constants hold the same name.
 */
package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument

/**
 * A check whose country was not recognised: only the fields every check has.
 */
class UnknownCheck(document: GenericDocument) : Check(document) {
    companion object {
        const val DOCUMENT_TYPE = "UnknownCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "UnknownCheck"
    }

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE
}
