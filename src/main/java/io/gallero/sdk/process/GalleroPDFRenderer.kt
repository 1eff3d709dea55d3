/*
 * renderDocumentFromImages checks the PDF licence, resolves each image URI to a file, composes one
 * PDF into a new document's directory and returns that file. renderDocumentsFromSnappingDraft
 * extracts the draft's documents, gives each the PDF settings and processes it. Documents the
 * processor returns no result for are left out of the list.
 */
package io.gallero.sdk.process

import android.content.Context
import android.net.Uri
import io.gallero.pdf.model.PdfConfig
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.docprocessing.DocumentProcessor
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.SnappingDraft
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.FileChooserUtils
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.UUID

/**
 * Makes PDFs with the SDK's composers and document processor.
 */
class GalleroPDFRenderer(
        private val context: Context,
        @Suppress("unused") private val fileIOProcessor: FileIOProcessor,
        private val documentDraftExtractor: DocumentDraftExtractor,
        private val documentStoreStrategy: DocumentStoreStrategy,
        private val documentProcessor: DocumentProcessor,
        private val simpleComposer: SimpleComposer,
        @Suppress("unused") private val cleaner: Cleaner,
        private val sapManager: SapManager
) : PDFRenderer {

    @Throws(IOException::class, GeneralSecurityException::class)
    override fun renderDocumentFromImages(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfig): File? {
        // Without the PDF creation licence, null is returned before any URI is read or any file is
        // made.
        if (!sapManager.checkLicenseStatus(SdkFeature.PDFCreation)) {
            return null
        }
        // A fresh UUID keeps each PDF in its own document directory. The name is the id plus
        // ".pdf", so id "abc" gives abc/abc.pdf under the documents directory.
        val document = Document().apply {
            id = UUID.randomUUID().toString()
            name = "$id.pdf"
        }
        // Each URI is resolved to a file path, as the OCR recognizer does.
        val uris = imageFileUris.map { Uri.fromFile(File(FileChooserUtils.getPath(context, it))) }
        // The source flag tells the composer whether the image files need decrypting.
        simpleComposer.composeDocument(document, UrisInput(uris, sourceFilesEncrypted), pdfConfig)
        // The path is built from the same id and name the composer received, and it is not checked
        // for existence.
        return documentStoreStrategy.getDocumentFile(document.id, document.name)
    }

    /**
     * mapNotNull drops every document for which processDocument returns null.
     */
    override fun renderDocumentsFromSnappingDraft(snappingDraft: SnappingDraft, pdfConfig: PdfConfig): List<Document> =
            documentDraftExtractor.extract(snappingDraft).mapNotNull {
                // Overwrites any PDF settings the extracted document had, and is set before
                // processing so the processor sees it.
                it.pdfConfig = pdfConfig
                documentProcessor.processDocument(it)
            }
}
