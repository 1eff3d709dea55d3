/*
 * Runs OCR over a document by having an OcrPdfRenderer step through its pages, collecting each
 * page's text, paragraphs, lines and words into an OcrResult that points at the document's stored
 * PDF file. recognize() first requires both the OCR and the PDF creation license, and in Tesseract
 * mode a non-empty language set. On success it writes the joined page text and a DONE status onto
 * the Document. If rendering throws an IOException, it logs it, builds the document from the
 * original input through SimpleComposer, and returns the empty result.
 */
package io.gallero.sdk.ocr.intelligence

import android.os.SystemClock
import io.gallero.ocr.model.OcrPage
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.docprocessing.compose.BitmapInput
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.exceptions.ocr.OcrBlobException
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.ocr.GalleroOpticalCharacterRecognizer
import io.gallero.sdk.ocr.process.OcrPerformer
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException
import java.security.GeneralSecurityException

/**
 * Implementation of the sandwiching PDF OCR engine.
 */
class SandwichingPdfOcrPerformer(
        private val sapManager: SapManager,
        private val pdfRenderer: OcrPdfRenderer,
        private val languages: Set<Language>?,
        private val documentStoreStrategy: DocumentStoreStrategy,
        private val simpleComposer: SimpleComposer,
        private val config: OcrSettings,
        private val document: Document,
        private val recognizerInput: GalleroOpticalCharacterRecognizer.RecognizerInput) : OcrPerformer {

    private val logger: Logger = LoggerProvider.getLogger()

    @Throws(IOException::class, GeneralSecurityException::class)
    override fun recognize(): OcrResult {
        // Stays empty when a license check fails, or when an IOException is thrown, because it is
        // only reassigned after renderPages() returns.
        var ocrResult = OcrResult(null, null, emptyList())

        // Both features must be licensed, and this early return skips the elapsed-time log.
        if (!sapManager.checkLicenseStatus(SdkFeature.OCR) ||
            !sapManager.checkLicenseStatus(SdkFeature.PDFCreation)) {

            return ocrResult
        }

        val ocrStartedMillis = SystemClock.elapsedRealtime()

        try {
            // Only Tesseract mode needs language blobs, so a null or empty set aborts here before
            // any rendering starts.
            if (recognizerInput.engineMode == OpticalCharacterRecognizer.EngineMode.TESSERACT && languages.isNullOrEmpty()) {
                val message = "OCR languages blobs are not available"
                logger.d("OCR", "$message - abort OCR")
                throw OcrBlobException(message)
            }
            ocrResult = renderPages()
            // Page texts are joined with no separator, so pages "foo" and "bar" become "foobar" in
            // document.ocrText.
            ocrResult.ocrPages.joinToString(separator = "") { it.text }.let { detectedText ->
                setOcrResult(document, detectedText)
            }
        } catch (ioException: IOException) {
            logger.logException(ioException)
            // Each recognizer input kind is mapped onto the composer input of the same kind, so
            // the document is still composed from the same images when OCR fails.
            val input = recognizerInput.run {
                when (this) {
                    is GalleroOpticalCharacterRecognizer.BitmapInput -> BitmapInput(bitmap)
                    is GalleroOpticalCharacterRecognizer.PagesInput -> PagesInput(pages)
                    is GalleroOpticalCharacterRecognizer.UrisInput -> UrisInput(uris, encryptedInput)
                }
            }
            simpleComposer.composeDocument(document, input)
        }

        // Reached on both the success path and the IOException fallback path.
        logElapsedTime(ocrStartedMillis)

        return ocrResult
    }

    private fun setOcrResult(document: Document, detectedText: String) {
        document.ocrStatus = OcrStatus.DONE
        document.ocrText = detectedText
        logDocumentLanguage(document)
    }

    private fun logDocumentLanguage(document: Document) {
        document.language?.let { language -> logger.d("OCR", "Document language assigned: ${language.ocrBlobLanguageTag}") }
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    private fun renderPages(): OcrResult {
        logger.d("OCR", "Starting OCR with languages: $languages")

        // In TESSERACT mode the check in recognize() guarantees non-empty languages; other modes
        // may pass an empty set.
        val renderState = pdfRenderer.startRender(document, recognizerInput, languages.orEmpty(), config)

        // The render state is recycled in finally, so it is released even when a page or the file
        // lookup fails.
        try {
            val pages = mutableListOf<OcrPage>()
            // The detected* properties describe the page that was just rendered, so they are read
            // inside the loop before the next renderNextPage() call.
            while (renderState.renderNextPage()) {
                logger.d("OCR", "Page rendered: ${renderState.detectedText}")
                pages += OcrPage(
                        renderState.detectedText,
                        renderState.detectedParagraphs,
                        renderState.detectedLines,
                        renderState.detectedWords)
            }

            val pdfFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
            return OcrResult(document, pdfFile, pages)
        } finally {
            renderState.recycle()
        }
    }

    private fun logElapsedTime(ocrStartedMillis: Long) {
        // For example, a delta of 2500 ms is logged as 2.5 sec.
        val ocrTotalDelta = (SystemClock.elapsedRealtime() - ocrStartedMillis)
        logger.d("OCR", "Ocr total: ${ocrTotalDelta / 1000.0f} sec")
    }

}
