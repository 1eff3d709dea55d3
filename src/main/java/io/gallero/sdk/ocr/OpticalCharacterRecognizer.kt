package io.gallero.sdk.ocr

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.Page
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException

interface OpticalCharacterRecognizer {

    /**
     * Specifies the possible modes that this recognizer can work with.
     */
    enum class EngineMode {
        TESSERACT,
        /**
         * This is the engine OcrConfig uses when none is given.
         */
        GALLERO_OCR
    }

    /**
     * Configuration of the Optical Character Recognizer that specifies the engine mode (i.e., Gallero's own
     * or Tesseract) and the languages in which the scanning will be performed.
     */
    data class OcrConfig @JvmOverloads constructor(
        var engineMode: EngineMode = EngineMode.GALLERO_OCR,
        var languages: Set<Language> = setOf()
    )

    /**
     * Returns the installed languages that can be used for performing text recognition.
     */
    @Throws(IOException::class)
    fun getInstalledLanguages(): Set<Language>

    /**
     * Returns the language data path.
     */
    @Throws(IOException::class)
    fun getLanguageDataPath(): File

    /**
     * Set the configuration which this recognizer will use for subsequent calls of
     * [recognizeTextFromBitmap], [recognizeTextFromPages] and [recognizeTextFromUris].
     */
    fun setOcrConfig(ocrConfig: OcrConfig)

    /**
     * Performs text recognition on the provided bitmap.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun recognizeTextFromBitmap(bitmap: Bitmap): OcrResult

    /**
     * Performs text recognition on the provided [pages].
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun recognizeTextFromPages(pages: List<Page>): OcrResult

    /**
     * Performs text recognition on the images at [imageFileUris].
     *
     * @param imageFileUris A list consisting of the uris to all file images on disk.
     * @param sourceFilesEncrypted A boolean value indicating if the images (at [imageFileUris])
     * are encrypted.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun recognizeTextFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean = false): OcrResult

    /**
     * Performs text recognition on the provided [pages] and builds a PDF using the provided [PdfConfig].
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun recognizeTextWithPdfFromPages(pages: List<Page>, pdfConfig: PdfConfig = PdfConfig.defaultConfig()): OcrResult

    /**
     * Performs text recognition and creates a PDF from the images at [imageFileUris] using the provided [PdfConfig].
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun recognizeTextWithPdfFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean = false, pdfConfig: PdfConfig = PdfConfig.defaultConfig()): OcrResult
}
