/*
 * Reads text with the native PDF renderer, without keeping a PDF. recognize first checks the OCR
 * licence, then recognizeInput opens a renderer that writes into an in-memory stream nobody reads.
 * That method turns each bitmap, page image or uri into one renderer page and collects the OcrPage
 * the renderer returns. recognizeBitmap applies optional binarization and frees the bitmaps it
 * owns. IOExceptions become an empty, logged result, while GeneralSecurityException reaches the
 * caller.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.gallero.ocr.model.OcrPage
import io.gallero.ocr.pdf.TldrPdfRenderer
import io.gallero.pdf.model.PdfConfig
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.entity.Document
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.ocr.GalleroOpticalCharacterRecognizer
import io.gallero.sdk.ocr.process.OcrPerformer
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException

/**
 * Implementation of the Gallero OCR engine: each image is read by the native [TldrPdfRenderer], whose PDF is
 * discarded.
 */
class TldrOcrPerformer(
        private val sapManager: SapManager,
        private val pageFileStorage: PageFileStorage,
        private val fileIOProcessor: FileIOProcessor,
        private val ocrSettings: OcrSettings,
        private val bitmapBinarizer: OcrPdfRenderer.BitmapBinarizer,
        private val input: GalleroOpticalCharacterRecognizer.RecognizerInput) : OcrPerformer {

    /**
     * Used only to log the IOException swallowed in recognize.
     */
    private val logger: Logger = LoggerProvider.getLogger()

    @Throws(GeneralSecurityException::class)
    override fun recognize(): OcrResult {
        // Only the OCR license is checked, as for the Tesseract engine.
        if (!sapManager.checkLicenseStatus(SdkFeature.OCR)) {
            // Same shape as the IOException case, so callers cannot tell a missing licence from a
            // failed read by the result alone.
            return OcrResult(null, null, emptyList())
        }
        return try {
            // A new, empty Document and a null file, since the rendered PDF is thrown away; only
            // the pages carry output.
            OcrResult(Document(), null, recognizeInput())
        } catch (ioException: IOException) {
            logger.logException(ioException)
            OcrResult(null, null, emptyList())
        }
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    private fun recognizeInput(): List<OcrPage> {
        val renderer = TldrPdfRenderer()
        // The PDF bytes go to a stream that is never read. The input's config is used when set,
        // else the default.
        renderer.beginRender(ByteArrayOutputStream(), input.pdfConfig ?: PdfConfig.defaultConfig())
        // The local copy of input allows the smart cast per branch. A caller's bitmap is read with
        // recycle false, so it stays usable afterwards.
        val pages = when (val input = input) {
            is GalleroOpticalCharacterRecognizer.BitmapInput -> listOf(recognizeBitmap(renderer, input.bitmap, false))
            is GalleroOpticalCharacterRecognizer.PagesInput -> input.pages.mapNotNull { page ->
                // The DOCUMENT image is preferred, else the ORIGINAL; a page with neither is skipped.
                val file = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path!!)
                        .takeIf { it.exists() }
                        ?: File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL).path!!)
                // A page with neither image file is dropped, so the result can hold fewer pages
                // than the input.
                if (!file.exists()) return@mapNotNull null
                // A file that exists but cannot be decoded aborts the whole read instead of
                // skipping that page.
                val bitmap = pageFileStorage.getImage(file) ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
                recognizeBitmap(renderer, bitmap, true)
            }
            is GalleroOpticalCharacterRecognizer.UrisInput -> input.uris.mapNotNull { uri ->
                if (!File(uri.path!!).exists()) return@mapNotNull null
                // Encrypted files must go through the file processor; plain ones are decoded
                // straight from the path. Either way, a failed decode throws an IOException, which
                // recognize turns into an empty result.
                val bitmap = if (input.encryptedInput) {
                    fileIOProcessor.readImage(uri) ?: throw IOException("Cannot decode an image for PDF page.")
                } else {
                    BitmapFactory.decodeFile(uri.path) ?: throw IOException("Cannot decode an image for PDF page.")
                }
                recognizeBitmap(renderer, bitmap, true)
            }
        }
        // Reached only when every page was read, since an exception skips it.
        renderer.endRender()
        return pages
    }

    /**
     * Frees only bitmaps it may free. With binarization and recycle true, the binarizer recycles
     * the input and the binarized copy is recycled here. With recycle false, only the copy is
     * freed. Without binarization and with recycle false, nothing is freed and the caller keeps
     * its bitmap.
     */
    private fun recognizeBitmap(renderer: TldrPdfRenderer, bitmap: Bitmap, recycle: Boolean): OcrPage {
        val image = if (ocrSettings.binarizeImage) bitmapBinarizer.binarizeBitmap(bitmap, recycle) else bitmap
        // The OcrPage comes back from the renderer for each page added.
        val page = renderer.addPageBitmap(image, 0)
        if (recycle || image !== bitmap) image.recycle()
        return page
    }
}
