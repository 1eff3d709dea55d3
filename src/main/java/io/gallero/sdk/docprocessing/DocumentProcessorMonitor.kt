/*
 * Reports the outcome of processing a document. A success is only logged, while a failure logs the
 * exception and deletes the document's whole store directory, along with any partly written file.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Logs the documents made; a document that failed leaves no files behind.
 */
class DocumentProcessorMonitor(private val documentStoreStrategy: DocumentStoreStrategy) : ProcessorMonitor<Document> {

    private val logger: Logger = LoggerProvider.getLogger()

    override fun onProcessed(item: Document) {
        logger.d("DocumentProcessor", "Document ${item.id} made: ${item.name}")
    }

    override fun onFailed(item: Document, error: Exception) {
        logger.logException(error)
        // Both composers create this directory before they write, so deleting it recursively
        // removes everything they left.
        documentStoreStrategy.getDocumentDir(item.id).deleteRecursively()
    }
}
