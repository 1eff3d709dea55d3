package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft

/**
 * Makes the document of a document draft.
 */
interface DocumentProcessor {
    /**
     * @return the document, its file in the document store; null when it could not be made.
     */
    fun processDocument(documentDraft: DocumentDraft): Document?
}
