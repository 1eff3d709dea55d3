/*
 * Runs text recognition over a bitmap, stored pages or image URIs, and can also produce a PDF with
 * the recognized text. Each recognize call first checks that the configured languages are
 * installed. It then wraps its input in a RecognizerInput subtype and hands it to a performer
 * inside a TextRecognizer. For plain text, createRecognizer picks the performer from the engine
 * mode; both PDF calls use the sandwiching performer with a newly created document. The OcrConfig
 * replaced by setOcrConfig is mutable state read afresh by every call, so a change only affects
 * later calls.
 */
package io.gallero.sdk.ocr

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import io.gallero.pdf.model.PdfConfig
import io.gallero.sap.SapManager
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.exceptions.ocr.LanguageNotFoundException
import io.gallero.sdk.ocr.OpticalCharacterRecognizer.EngineMode
import io.gallero.sdk.ocr.OpticalCharacterRecognizer.OcrConfig
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.intelligence.SandwichingPdfOcrPerformer
import io.gallero.sdk.ocr.intelligence.TesseractOcrPerformer
import io.gallero.sdk.ocr.intelligence.TldrOcrPerformer
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.ocr.process.TextRecognizer
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.FileChooserUtils

import java.io.File
import java.util.UUID

class GalleroOpticalCharacterRecognizer(
        val context: Context,
        val blobManager: BlobManager,
        val sapManager: SapManager,
        val pdfRenderer: OcrPdfRenderer,
        val documentStoreStrategy: DocumentStoreStrategy,
        val simpleComposer: SimpleComposer,
        val blobStoreStrategy: BlobStoreStrategy,
        val pageFileStorage: PageFileStorage,
        val fileIOProcessor: FileIOProcessor,
        val ocrSettings: OcrSettings,
        val bitmapBinarizer: OcrPdfRenderer.BitmapBinarizer
) : OpticalCharacterRecognizer {

    /**
     * Holds a default OcrConfig until setOcrConfig replaces it. Calls read it when they run, so it
     * is never captured ahead of time.
     */
    private var ocrConfig: OcrConfig = OcrConfig()

    // Gallero OCR needs no language data; other engines need every configured language installed.
    fun checkLanguagesAvailable() {
        if (ocrConfig.engineMode == EngineMode.GALLERO_OCR) {
            return
        }

        // This is a set difference: configured languages that have no installed OCR blobs. For
        // example, two configured languages with only one installed leaves one, and that triggers
        // the exception.
        val notInstalledLanguages = ocrConfig.languages - getInstalledLanguages()
        if (notInstalledLanguages.isNotEmpty()) {
            throw LanguageNotFoundException("$notInstalledLanguages Provided set of languages was not presented on device")
        }
    }

    /**
     * Gives the document a random UUID as its id and uses that id plus ".pdf" as its name, marked
     * as pending OCR. Each PDF recognition call creates its own document this way.
     */
    fun createDocument() = Document().apply {
        id = UUID.randomUUID().toString()
        name = "$id.pdf"
        ocrStatus = OcrStatus.PENDING
    }

    override fun getInstalledLanguages(): Set<Language> = blobManager.getAllLanguagesWithAvailableOcrBlobs()

    override fun getLanguageDataPath(): File = blobManager.getOcrBlobsDirectory()

    override fun recognizeTextFromBitmap(bitmap: Bitmap): OcrResult {
        checkLanguagesAvailable()
        return createRecognizer(BitmapInput(bitmap), ocrConfig.languages).recognize()
    }

    override fun recognizeTextFromPages(pages: List<Page>): OcrResult {
        checkLanguagesAvailable()
        return createRecognizer(PagesInput(pages), ocrConfig.languages).recognize()
    }

    override fun recognizeTextFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean): OcrResult {
        checkLanguagesAvailable()
        // Each incoming URI is resolved to a filesystem path and turned back into a file URI, so
        // the performer receives file URIs.
        return createRecognizer(UrisInput(imageFileUris.map {
            Uri.fromFile(File(FileChooserUtils.getPath(context, it)))
        }, sourceFilesEncrypted), ocrConfig.languages).recognize()
    }

    /**
     * Unlike the text-only paths, this input carries the configured engine mode and the PDF config
     * instead of the defaults of null and Gallero OCR.
     */
    override fun recognizeTextWithPdfFromPages(pages: List<Page>, pdfConfig: PdfConfig): OcrResult {
        checkLanguagesAvailable()
        return TextRecognizer(SandwichingPdfOcrPerformer(
                sapManager, pdfRenderer, ocrConfig.languages,
                documentStoreStrategy, simpleComposer, ocrSettings,
                createDocument(), PagesInput(pages, ocrConfig.engineMode, pdfConfig)
        )).recognize()
    }

    override fun recognizeTextWithPdfFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfig): OcrResult {
        checkLanguagesAvailable()
        return TextRecognizer(SandwichingPdfOcrPerformer(
                sapManager, pdfRenderer, ocrConfig.languages,
                documentStoreStrategy, simpleComposer, ocrSettings,
                createDocument(), UrisInput(imageFileUris.map {
            // The URIs are resolved to file URIs the same way as in the text-only URI path before
            // the input is built.
            Uri.fromFile(File(FileChooserUtils.getPath(context, it)))
        }, sourceFilesEncrypted, ocrConfig.engineMode, pdfConfig)
        )).recognize()
    }

    /**
     * The performer is chosen from the current config's engine mode, not from the input's
     * engineMode field; text-only calls leave that field at its default. Tesseract also receives
     * the language set and the blob store strategy, while the Gallero performer receives neither.
     */
    fun createRecognizer(recognizerInput: RecognizerInput, languages: Set<Language>): TextRecognizer =
            TextRecognizer(
                    when (ocrConfig.engineMode) {
                        EngineMode.TESSERACT -> TesseractOcrPerformer(
                                sapManager,
                                languages,
                                blobStoreStrategy,
                                pageFileStorage,
                                fileIOProcessor,
                                ocrSettings,
                                bitmapBinarizer,
                                recognizerInput
                        )
                        EngineMode.GALLERO_OCR -> TldrOcrPerformer(
                                sapManager,
                                pageFileStorage,
                                fileIOProcessor,
                                ocrSettings,
                                bitmapBinarizer,
                                recognizerInput
                        )
                    })

    override fun setOcrConfig(ocrConfig: OcrConfig) {
        this.ocrConfig = ocrConfig
    }

    /**
     * Shared shape of the three input kinds. Here size is the number of images to process. The
     * engine mode and PDF config stay at their defaults unless a PDF call sets them.
     */
    sealed class RecognizerInput {
        abstract val size: Int
        abstract val engineMode: EngineMode
        abstract val pdfConfig: PdfConfig?
    }

    data class BitmapInput(
            val bitmap: Bitmap,
            override val engineMode: EngineMode = EngineMode.GALLERO_OCR,
            override val pdfConfig: PdfConfig? = null
    ) : RecognizerInput() {
        /**
         * A single bitmap always counts as one image.
         */
        override val size: Int = 1
    }

    data class PagesInput(
            val pages: List<Page>,
            override val engineMode: EngineMode = EngineMode.GALLERO_OCR,
            override val pdfConfig: PdfConfig? = null
    ) : RecognizerInput() {
        /**
         * Recomputed on each access from the list that was passed in.
         */
        override val size: Int
            get() = pages.size
    }

    data class UrisInput(
            val uris: List<Uri>,
            val encryptedInput: Boolean = false,
            override val engineMode: EngineMode = EngineMode.GALLERO_OCR,
            override val pdfConfig: PdfConfig? = null
    ) : RecognizerInput() {
        /**
         * Counts the URIs as given, one per image file.
         */
        override val size: Int
            get() = uris.size
    }
}
