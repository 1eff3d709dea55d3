/*
 * Turns a document draft into a finished document. The factory picks a composer for the draft, and
 * the composer writes the file from the draft's pages and PDF settings. The result counts only if
 * that file then exists in the document store. The monitor hears of each success and each failure,
 * and a failure returns null instead of throwing, for IO and security errors alike.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.persistence.DocumentStoreStrategy
import java.io.IOException
import java.security.GeneralSecurityException

/**
 * Composes the draft's pages into its document with the composer the factory chooses for it.
 */
class DefaultDocumentProcessor(
        private val documentStoreStrategy: DocumentStoreStrategy,
        private val composerFactory: ComposerFactory,
        private val documentProcessorMonitor: ProcessorMonitor<Document>
) : DocumentProcessor {

    override fun processDocument(documentDraft: DocumentDraft): Document? {
        val document = documentDraft.document
        return try {
            composerFactory.composerFor(documentDraft)
                    .composeDocument(document, PagesInput(documentDraft.pages), documentDraft.pdfConfig)
            // A composer that returns without writing the file still fails here, through the same
            // catch that reports other IO errors.
            if (!documentStoreStrategy.getDocumentFile(document.id, document.name).exists()) {
                throw IOException("No file was composed for document ${document.id}")
            }
            documentProcessorMonitor.onProcessed(document)
            document
        } catch (e: IOException) {
            documentProcessorMonitor.onFailed(document, e)
            null
        } catch (e: GeneralSecurityException) {
            documentProcessorMonitor.onFailed(document, e)
            null
        }
    }
}
