/*
 * Composes a document's searchable PDF. composeDocument checks the OCR licence, picks the
 * languages and engine, and converts the composer input to a recognizer input. It then steps the
 * renderer page by page, collecting the text into the document. A missing licence or a rendering
 * IOException falls back to the plain SimpleComposer; a GeneralSecurityException reaches the
 * caller.
 */
package io.gallero.sdk.ocr.process.compose

import io.gallero.pdf.model.PdfConfig
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.docprocessing.compose.BitmapInput
import io.gallero.sdk.docprocessing.compose.Composer
import io.gallero.sdk.docprocessing.compose.ComposerInput
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.ocr.GalleroOpticalCharacterRecognizer
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException
import java.security.GeneralSecurityException

/**
 * Composes a searchable PDF: the pages are read with Tesseract in the document's language (or all installed
 * languages), with the Gallero engine when no language data is installed or the input is a bitmap. Without the OCR
 * licence, or when rendering fails, the PDF is composed without OCR.
 */
class OcrComposer(
        private val blobManager: BlobManager,
        private val pdfRenderer: OcrPdfRenderer,
        private val simpleComposer: SimpleComposer,
        private val sapManager: SapManager,
        private val ocrSettings: OcrSettings
) : Composer {

    /**
     * Logs the IOException that triggers the plain fallback.
     */
    private val logger: Logger = LoggerProvider.getLogger()

    @Throws(IOException::class, GeneralSecurityException::class)
    override fun composeDocument(document: Document, input: ComposerInput, pdfConfig: PdfConfig): Document {
        // No licence means a plain PDF: no OCR text, status untouched.
        if (!sapManager.checkLicenseStatus(SdkFeature.OCR)) {
            return simpleComposer.composeDocument(document, input, pdfConfig)
        }
        val installed = blobManager.getAllLanguagesWithAvailableOcrBlobs()
        // If the document's language is installed, it is used alone. For example, with de and en
        // installed, a document in de reads with {de}, while a document in fr, or one with no
        // language, reads with {de, en}.
        val languages = document.language?.takeIf { it in installed }?.let { setOf(it) } ?: installed
        // An empty set only arises when nothing is installed; that case, or bitmap input, goes to
        // the Gallero engine, since there is no Tesseract data to use.
        val engineMode = if (languages.isEmpty() || input is BitmapInput) OpticalCharacterRecognizer.EngineMode.GALLERO_OCR
        else OpticalCharacterRecognizer.EngineMode.TESSERACT
        // The same pdfConfig goes with every input kind; only UrisInput carries the encryption
        // flag.
        val recognizerInput = when (input) {
            is BitmapInput -> GalleroOpticalCharacterRecognizer.BitmapInput(input.bitmap, engineMode, pdfConfig)
            is PagesInput -> GalleroOpticalCharacterRecognizer.PagesInput(input.pages, engineMode, pdfConfig)
            is UrisInput -> GalleroOpticalCharacterRecognizer.UrisInput(input.uris, input.encrypted, engineMode, pdfConfig)
        }
        try {
            // Everything the renderer needs goes in here: the document, input, languages and
            // settings.
            val renderState = pdfRenderer.startRender(document, recognizerInput, languages, ocrSettings)
            val text = StringBuilder()
            try {
                // Each call renders one more page; false ends the loop, and an empty input leaves
                // the text empty.
                while (renderState.renderNextPage()) {
                    // Page texts are joined with no separator between them.
                    text.append(renderState.detectedText)
                }
            } finally {
                // Runs even when a page throws, so the render state is always released before the
                // catch below.
                renderState.recycle()
            }
            // Set only after every page rendered; a failure leaves the document's previous OCR
            // fields in place.
            document.ocrText = text.toString()
            document.ocrStatus = OcrStatus.DONE
        } catch (ioException: IOException) {
            logger.logException(ioException)
            // The fallback's return value is dropped; the same document object is returned below.
            simpleComposer.composeDocument(document, input, pdfConfig)
        }
        return document
    }
}
