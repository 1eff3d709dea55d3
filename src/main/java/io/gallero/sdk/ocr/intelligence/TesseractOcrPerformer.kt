/*
 * Runs Tesseract OCR on a bitmap, a list of stored pages or a list of image URIs, producing one
 * OcrPage per decoded image with its full text and its paragraph, line and word blocks.
 * recognize() checks the OCR license and builds one TessBaseAPI initialised with all requested
 * language codes. It then dispatches on the input kind, and each path ends the engine in a finally
 * block once its images are read. Each image is optionally binarized before it is set on the
 * engine. Every block carries an absolute pixel box and a box normalised to the thresholded image
 * size.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.text.TextUtils
import com.googlecode.leptonica.android.Pix
import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI
import io.gallero.ocr.model.OcrPage
import io.gallero.ocr.model.OcrResultBlock
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.ocr.GalleroOpticalCharacterRecognizer
import io.gallero.sdk.ocr.process.OcrPerformer
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException

/**
 * Implementation of the tesseract OCR engine.
 */
class TesseractOcrPerformer(
        private val sapManager: SapManager,
        private val languages: Set<Language>,
        private val blobStoreStrategy: BlobStoreStrategy,
        private val pageFileStorage: PageFileStorage,
        private val fileIOProcessor: FileIOProcessor,
        private val ocrSettings: OcrSettings,
        private val bitmapBinarizer: OcrPdfRenderer.BitmapBinarizer,
        private val input: GalleroOpticalCharacterRecognizer.RecognizerInput) : OcrPerformer {

    private val logger: Logger = LoggerProvider.getLogger()

    @Throws(GeneralSecurityException::class)
    override fun recognize(): OcrResult {
        // Stays empty, with no document, no file and no pages, when the license is missing or an
        // IOException is thrown; a GeneralSecurityException propagates to the caller.
        var ocrResult = OcrResult(null, null, emptyList())

        if (!sapManager.checkLicenseStatus(SdkFeature.OCR)) {
            return ocrResult
        }

        val ocrStartedMillis = SystemClock.elapsedRealtime()

        try {
            ocrResult = recognizeWithLanguages(input, languages)
        } catch (ioException: IOException) {
            logger.logException(ioException)
        }

        logElapsedTime(ocrStartedMillis)

        return ocrResult
    }

    private fun logElapsedTime(ocrStartedMillis: Long) {
        val ocrTotalDelta = (SystemClock.elapsedRealtime() - ocrStartedMillis)
        logger.d("OCR", "Ocr total: ${ocrTotalDelta / 1000.0f} sec")
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    private fun recognizeWithLanguages(input: GalleroOpticalCharacterRecognizer.RecognizerInput, availableLanguages: Set<Language>): OcrResult {
        logger.d("OCR", "Starting OCR with languages: $availableLanguages")

        return recognizeInput(input, availableLanguages)
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    private fun recognizeInput(input: GalleroOpticalCharacterRecognizer.RecognizerInput, languages: Set<Language>): OcrResult {
        // Codes are joined with "+" in createTessApi, so ["eng", "deu"] becomes "eng+deu", and one
        // engine recognizes all languages at once.
        val tessBaseAPI = createTessApi(Language.languageCodes(languages))
        val ocrPages = input.run {
            when (this) {
                is GalleroOpticalCharacterRecognizer.BitmapInput -> recognizeBitmap(this, tessBaseAPI)
                is GalleroOpticalCharacterRecognizer.PagesInput -> recognizePages(this, tessBaseAPI)
                is GalleroOpticalCharacterRecognizer.UrisInput -> recognizeUris(this, tessBaseAPI)
            }
        }
        // No PDF is produced here, so the result holds a fresh Document and a null file.
        return OcrResult(Document(), null, ocrPages)
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    private fun recognizePages(input: GalleroOpticalCharacterRecognizer.PagesInput, tessBaseAPI: TessBaseAPI): List<OcrPage> {
        val pages = mutableListOf<OcrPage>()
        try {
            // A page whose image file is missing is skipped, so the result can hold fewer pages
            // than the input.
            for (page in input.pages) {
                val imageFile = resolvePageFile(page)
                if (!imageFile.exists()) {
                    continue
                }
                // A bitmap that cannot be decoded stops the remaining pages, and the finally block
                // still ends the engine.
                val bitmap = pageFileStorage.getImage(imageFile) ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
                if (ocrSettings.binarizeImage) {
                    tessBaseAPI.setImage(bitmapBinarizer.binarizeBitmap(bitmap, true))
                } else {
                    tessBaseAPI.setImage(bitmap)
                }
                bitmap.recycle()
                pages += readPage(tessBaseAPI)
            }
        } finally {
            // end() releases the engine after all pages or on failure, so the TessBaseAPI instance
            // cannot be used again afterwards.
            tessBaseAPI.end()
        }
        return pages
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    private fun recognizeUris(input: GalleroOpticalCharacterRecognizer.UrisInput, tessBaseAPI: TessBaseAPI): List<OcrPage> {
        val pages = mutableListOf<OcrPage>()
        try {
            for (uri in input.uris) {
                // Existence is checked on the URI's path as a local file, and missing files are
                // skipped.
                val imageFile = File(uri.path)
                if (!imageFile.exists()) {
                    continue
                }
                // Encrypted input is decoded through FileIOProcessor and plain input through
                // BitmapFactory. A null from either becomes an IOException, which recognize()
                // logs, and the pages already read are discarded.
                val bitmap = if (input.encryptedInput) {
                    fileIOProcessor.readImage(uri) ?: throw IOException("Cannot decode an image for PDF page.")
                } else {
                    BitmapFactory.decodeFile(uri.path) ?: throw IOException("Cannot decode an image for PDF page.")
                }
                if (ocrSettings.binarizeImage) {
                    tessBaseAPI.setImage(bitmapBinarizer.binarizeBitmap(bitmap, true))
                } else {
                    tessBaseAPI.setImage(bitmap)
                }
                bitmap.recycle()
                pages += readPage(tessBaseAPI)
            }
        } finally {
            tessBaseAPI.end()
        }
        return pages
    }

    private fun recognizeBitmap(input: GalleroOpticalCharacterRecognizer.BitmapInput, tessBaseAPI: TessBaseAPI): List<OcrPage> {
        try {
            // The caller's bitmap is not recycled here, unlike in the page and URI paths, which
            // recycle the bitmaps they decoded themselves.
            val bitmap = if (ocrSettings.binarizeImage) {
                bitmapBinarizer.binarizeBitmap(input.bitmap, false)
            } else {
                input.bitmap
            }
            tessBaseAPI.setImage(bitmap)
            return listOf(readPage(tessBaseAPI))
        } finally {
            tessBaseAPI.end()
        }
    }

    private fun readPage(tessBaseAPI: TessBaseAPI): OcrPage {
        // Full text is taken first, then the result iterator is walked three times, once at each
        // of the paragraph, line and word levels.
        return OcrPage(
                tessBaseAPI.utF8Text,
                readBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_PARA, OcrResultBlock.OcrResultBlockType.PARAGRAPH),
                readBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE, OcrResultBlock.OcrResultBlockType.LINE),
                readBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_WORD, OcrResultBlock.OcrResultBlockType.WORD))
    }

    private fun readBlocks(tessBaseAPI: TessBaseAPI, pageIteratorLevel: Int, blockType: OcrResultBlock.OcrResultBlockType): List<OcrResultBlock> {
        val list = mutableListOf<OcrResultBlock>()
        val thresholdedImage = tessBaseAPI.thresholdedImage
        val resultIterator = tessBaseAPI.resultIterator
        // The first block is read before next() is called, so the list always holds at least one
        // entry, even for a page with no text.
        resultIterator.begin()
        list += readBlock(resultIterator, pageIteratorLevel, thresholdedImage, blockType)
        while (resultIterator.next(pageIteratorLevel)) {
            list += readBlock(resultIterator, pageIteratorLevel, thresholdedImage, blockType)
        }
        // The iterator and the thresholded image are native resources, freed once per level. They
        // are not in a finally block, so an exception inside the loop would skip them.
        resultIterator.delete()
        thresholdedImage?.recycle()

        return list
    }

    private fun readBlock(resultIterator: ResultIterator, pageIteratorLevel: Int, thresholdedImage: Pix?,
                          blockType: OcrResultBlock.OcrResultBlockType): OcrResultBlock {
        // A null text becomes an empty string.
        val utf8Text = resultIterator.getUTF8Text(pageIteratorLevel) ?: ""

        val rect = resultIterator.getBoundingBox(pageIteratorLevel)

        var normalizedRect = RectF()
        var absoluteRect = Rect()

        // The box is used only when it has exactly four values, in the order left, top, right,
        // bottom. Otherwise both rects stay empty.
        if (rect.size == 4) {
            absoluteRect = Rect(rect[0], rect[1], rect[2], rect[3])
            if (thresholdedImage != null) {
                // For example, left 200 on a thresholded width of 800 gives 0.25. Without a
                // thresholded image the normalized rect stays empty.
                normalizedRect = RectF(
                        rect[0].toFloat() / thresholdedImage.width,
                        rect[1].toFloat() / thresholdedImage.height,
                        rect[2].toFloat() / thresholdedImage.width,
                        rect[3].toFloat() / thresholdedImage.height)
            }
        }

        return OcrResultBlock(utf8Text, normalizedRect, absoluteRect,
                resultIterator.confidence(pageIteratorLevel),
                blockType)
    }

    @Throws(IOException::class)
    private fun resolvePageFile(page: Page): File {
        val documentFile = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path)
        val originalFile = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL).path)
        // The DOCUMENT image is preferred, and the ORIGINAL path is returned even when that file
        // is missing, because the caller checks existence.
        return if (!documentFile.exists()) originalFile else documentFile
    }

    @Throws(IOException::class)
    private fun createTessApi(languageCodes: List<String>): TessBaseAPI {
        val tessBaseAPI = TessBaseAPI()
        tessBaseAPI.init(blobStoreStrategy.getOcrDataDirectory().toString(), TextUtils.join("+", languageCodes))
        // Automatic page segmentation with orientation and script detection.
        tessBaseAPI.pageSegMode = TessBaseAPI.PageSegMode.PSM_AUTO_OSD
        return tessBaseAPI
    }
}
