package io.gallero.sdk.process

import android.net.Uri
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.SnappingDraft
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException

/**
 * Makes PDF documents from images and from snapping drafts.
 */
interface PDFRenderer {

    /**
     * Renders the images at [imageFileUris] into one PDF.
     *
     * @return the PDF file, or null when the licence does not allow PDF creation.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun renderDocumentFromImages(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean = false, pdfConfig: PdfConfig = PdfConfig.defaultConfig()): File?

    /**
     * Makes the documents of the draft (one of all pages when combined, else one a page) and removes its pages
     * from the draft page storage.
     *
     * @return the documents made; none without a valid licence.
     */
    fun renderDocumentsFromSnappingDraft(snappingDraft: SnappingDraft, pdfConfig: PdfConfig = PdfConfig.defaultConfig()): List<Document>
}
