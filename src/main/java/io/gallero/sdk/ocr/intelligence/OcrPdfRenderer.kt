/*
 * Turns a document's page images into one searchable PDF with either Tesseract or the
 * TldrPdfRenderer, one input per renderNextPage call. startRender picks the iterator from the
 * engine mode. Each renderNextPage call first clears the previous results. On the first call it
 * begins the PDF, then renders the input at the current index, and after the last input it
 * finishes the PDF. It returns false once the index passes the input size. The detected text,
 * paragraphs, lines and words therefore describe only the page just rendered, and the caller calls
 * recycle when done.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.text.TextUtils
import com.googlecode.leptonica.android.Pix
import com.googlecode.leptonica.android.ReadFile
import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI
import com.googlecode.tesseract.android.TessPdfRenderer
import io.gallero.ocr.model.OcrPage
import io.gallero.ocr.model.OcrResultBlock
import io.gallero.ocr.pdf.TldrPdfRenderer
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.ocr.GalleroOpticalCharacterRecognizer
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.pathWithoutExtension
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.security.GeneralSecurityException
import java.util.UUID

/**
 * Renders OCR'd images into one searchable PDF per document, one input per renderNextPage call,
 * with either the Tesseract or the Gallero engine.
 */
class OcrPdfRenderer(
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val blobStoreStrategy: BlobStoreStrategy,
    private val bitmapBinarizer: BitmapBinarizer,
    private val fileIOProcessor: FileIOProcessor,
    private val composerCache: ComposerCache
) {

    companion object {
        /**
         * Still used by TesseractRenderIterator as the suffix of the temporary image copies it
         * creates in the composer cache.
         */
        @Deprecated("")
        const val PDF_TEMP_IMAGE_FILE_SUFFIX = "_pdf_image"
    }

    /**
     * A component responsible for converting a [Bitmap] into a binarized one.
     *
     * This is the process that allows us to convert a colored image to
     * pure black and white colors.
     */
    interface BitmapBinarizer {
        /**
         * @param recycle whether the source [Bitmap] should be recycled before returning.
         */
        fun binarizeBitmap(bitmap: Bitmap, recycle: Boolean): Bitmap
    }

    /**
     * Pull-style iteration: call renderNextPage until it returns false, reading the detected
     * fields after each true result, then call recycle.
     */
    interface RenderIterator {
        val detectedText: String
        val detectedParagraphs: List<OcrResultBlock>
        val detectedLines: List<OcrResultBlock>
        val detectedWords: List<OcrResultBlock>
        val lastProcessedPosition: Int

        @Throws(IOException::class, GeneralSecurityException::class)
        fun renderNextPage(): Boolean
        fun recycle()
    }

    /**
     * The Tesseract iterator creates the document directory and initializes the engine here, so
     * errors from either surface from this call rather than from the first page.
     */
    @Throws(IOException::class)
    fun startRender(
        document: Document,
        recognizerInput: GalleroOpticalCharacterRecognizer.RecognizerInput,
        languages: Collection<Language>,
        ocrSettings: OcrSettings
    ): RenderIterator {
        return when (recognizerInput.engineMode) {
            OpticalCharacterRecognizer.EngineMode.GALLERO_OCR -> GalleroRenderIterator(document, recognizerInput)
            OpticalCharacterRecognizer.EngineMode.TESSERACT -> TesseractRenderIterator(
                document,
                recognizerInput,
                languages,
                ocrSettings
            )
        }
    }

    /**
     * Accepts page and URI inputs; a Bitmap input makes renderNextPage throw an IOException.
     */
    inner class TesseractRenderIterator(
        document: Document,
        private val recognizerInput: GalleroOpticalCharacterRecognizer.RecognizerInput,
        languages: Collection<Language>,
        private val ocrSettings: OcrSettings
    ) : RenderIterator {

        /**
         * Index of the next input to render; it is also used to detect the first and last calls.
         */
        private var pageIndex = 0
        override var detectedParagraphs: MutableList<OcrResultBlock> = mutableListOf()
        override var detectedLines: MutableList<OcrResultBlock> = mutableListOf()
        override var detectedWords: MutableList<OcrResultBlock> = mutableListOf()

        /**
         * Replaced by clearResults on every renderNextPage call, so a reference held by a caller
         * goes stale.
         */
        var detectedTextBuilder = StringBuilder()

        val outputFile: File
        private val tessBaseAPI: TessBaseAPI
        private val tessPdfRenderer: TessPdfRenderer

        init {
            documentStoreStrategy.getDocumentDir(document.id).mkdirs()
            outputFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
            tessBaseAPI = initTessApi(Language.languageCodes(languages))
            // With encryption the renderer gets no output path, and the finished PDF is taken from
            // the API's output buffer at the last page; otherwise Tesseract writes it next to
            // outputFile, using the path without its extension as the base name.
            tessPdfRenderer =
                if (fileIOProcessor.useEncryption) TessPdfRenderer(tessBaseAPI)
                else TessPdfRenderer(tessBaseAPI, outputFile.pathWithoutExtension())
        }

        private fun clearResults() {
            detectedTextBuilder = StringBuilder()
            detectedParagraphs = mutableListOf()
            detectedLines = mutableListOf()
            detectedWords = mutableListOf()
        }

        override val detectedText: String
            get() = detectedTextBuilder.toString()

        /**
         * Clears the whole composer cache, including temp image copies, and releases the native
         * engine and renderer, so the iterator must not be used afterwards.
         */
        override fun recycle() {
            composerCache.clear()
            tessBaseAPI.end()
            tessPdfRenderer.recycle()
        }

        /**
         * Evaluates to -1 before any page is rendered and to 0 after the first successful call.
         */
        override val lastProcessedPosition: Int
            get() = pageIndex - 1

        @Throws(IOException::class, GeneralSecurityException::class)
        override fun renderNextPage(): Boolean {
            clearResults()
            // Runs before the size check, so the document is begun even when there are no inputs.
            if (pageIndex == 0) tessBaseAPI.beginDocument(tessPdfRenderer)
            if (pageIndex >= recognizerInput.size) return false
            when (val input = recognizerInput) {
                is GalleroOpticalCharacterRecognizer.PagesInput -> {
                    renderPage(input.pages[pageIndex])
                }
                is GalleroOpticalCharacterRecognizer.BitmapInput -> {
                    throw IOException("Tesseract based OcrPdfRenderer doesn't support Bitmap as an input source!")
                }
                is GalleroOpticalCharacterRecognizer.UrisInput -> {
                    renderUri(input.uris[pageIndex], input.encryptedInput)
                }
            }
            // After the final input (index size - 1), endDocument finalizes the PDF; in encryption
            // mode the buffer is then written through fileIOProcessor so it is stored encrypted.
            if (pageIndex == recognizerInput.size - 1) {
                tessBaseAPI.endDocument(tessPdfRenderer)
                if (fileIOProcessor.useEncryption) {
                    fileIOProcessor.write(tessBaseAPI.getOutputBuffer(tessPdfRenderer), outputFile)
                }
            }
            // Only advanced after a page was handled, so an exception leaves the index on the
            // failing input.
            pageIndex++
            return true
        }

        private fun initTessApi(languageCodes: List<String>): TessBaseAPI {
            val tessBaseAPI = TessBaseAPI()
            // Multiple languages are joined Tesseract-style, e.g. codes eng and deu become
            // "eng+deu"; the trained data is read from the SDK's OCR data directory.
            tessBaseAPI.init(
                blobStoreStrategy.ocrDataDirectory.toString(),
                TextUtils.join("+", languageCodes)
            )
            // Automatic page segmentation with orientation and script detection.
            tessBaseAPI.pageSegMode = TessBaseAPI.PageSegMode.PSM_AUTO_OSD
            return tessBaseAPI
        }

        private fun renderPage(page: Page) {
            val documentImageFile = File(pageFileStorage.getImageURI(
                page.pageId,
                PageFileType.DOCUMENT
            ).path!!)
            val imageFile = File(pageFileStorage.getImageURI(
                page.pageId,
                PageFileType.ORIGINAL
            ).path!!)
            // Prefers the processed DOCUMENT image and falls back to the ORIGINAL one; the page id
            // names the temporary copy.
            renderImageFile(if (documentImageFile.exists()) documentImageFile else imageFile, true, page.pageId)
        }

        @Throws(IOException::class)
        private fun renderUri(fileURI: Uri, useFileIOProcessor: Boolean) {
            // A random UUID names the temporary copy, since URIs carry no page id.
            val file = File(fileURI.path!!)
            val uuid = UUID.randomUUID().toString()
            renderImageFile(file, useFileIOProcessor, uuid)
        }

        private fun renderImageFile(imageFile: File, useFileIOProcessor: Boolean, tempFileName: String) {
            // A missing file is skipped silently; renderNextPage still advances and reports true
            // with empty results.
            if (!imageFile.exists()) return
            val bitmap = if (useFileIOProcessor) {
                fileIOProcessor.readImage(imageFile)
                    ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
            } else {
                BitmapFactory.decodeFile(imageFile.path)
            }
            val pix: Pix
            if (ocrSettings.binarizeImage) {
                // The source bitmap is not recycled here because the encrypted branch still needs
                // it; it is recycled after both branches.
                val preprocessedBitmap = bitmapBinarizer.binarizeBitmap(bitmap, false)
                pix = ReadFile.readBitmap(preprocessedBitmap)
                preprocessedBitmap.recycle()
                if (useFileIOProcessor && fileIOProcessor.useEncryption) {
                    // TODO: find an alternative to write binarized Pix
                    val sourcePix = ReadFile.readBitmap(bitmap)
                    // In encryption mode no plaintext image path is handed to Tesseract; the
                    // source pixels are passed alongside the binarized ones instead.
                    tessBaseAPI.addPageToDocument(pix, sourcePix, tessPdfRenderer)
                    sourcePix.recycle()
                } else {
                    // Otherwise Tesseract gets the binarized pix for recognition plus a path to a
                    // copy of the source image, and that copy is deleted once the page is added.
                    val tempImageFile = copyToTempFile(tempFileName, imageFile)
                    if (!tessBaseAPI.addPageToDocument(pix, tempImageFile.path, tessPdfRenderer)) {
                        throw Error("Failed to render document.")
                    }
                    tempImageFile.delete()
                }
                bitmap.recycle()
            } else {
                pix = ReadFile.readBitmap(bitmap)
                bitmap.recycle()
                // In this branch the bitmap was recycled already; only the pix remains, and with
                // encryption the source image path is withheld from Tesseract.
                if (useFileIOProcessor && fileIOProcessor.useEncryption) {
                    tessBaseAPI.addPageToDocument(pix, "", tessPdfRenderer)
                } else {
                    tessBaseAPI.addPageToDocument(pix, imageFile.path, tessPdfRenderer)
                }
            }
            // Read after addPageToDocument, which has run recognition on this page.
            detectedTextBuilder.append(tessBaseAPI.utF8Text)
            // Each level is walked by its own result iterator pass over the same recognition.
            detectedParagraphs.addAll(collectBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_PARA, OcrResultBlock.OcrResultBlockType.PARAGRAPH))
            detectedLines.addAll(collectBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE, OcrResultBlock.OcrResultBlockType.LINE))
            detectedWords.addAll(collectBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_WORD, OcrResultBlock.OcrResultBlockType.WORD))
            pix.recycle()
        }

        private fun collectBlocks(
            tessBaseAPI: TessBaseAPI,
            pageIteratorLevel: Int,
            blockType: OcrResultBlock.OcrResultBlockType
        ): List<OcrResultBlock> {
            val result = mutableListOf<OcrResultBlock>()
            // The thresholded image's size converts pixel boxes into relative ones; it may be
            // null, and each pass recycles its own copy.
            val binarizedImage = tessBaseAPI.thresholdedImage
            val iterator = tessBaseAPI.resultIterator
            iterator.begin()
            // The first element is added before the loop because next() advances before returning,
            // so even an empty page yields one block, whose null text becomes an empty string.
            result.add(createBlock(iterator, pageIteratorLevel, binarizedImage, blockType))
            while (iterator.next(pageIteratorLevel)) {
                result.add(createBlock(iterator, pageIteratorLevel, binarizedImage, blockType))
            }
            iterator.delete()
            binarizedImage?.recycle()
            return result
        }

        private fun createBlock(
            resultIterator: ResultIterator,
            pageIteratorLevel: Int,
            binarizedImage: Pix?,
            blockType: OcrResultBlock.OcrResultBlockType
        ): OcrResultBlock {
            val text = resultIterator.getUTF8Text(pageIteratorLevel)
            val coords = resultIterator.getBoundingBox(pageIteratorLevel)
            var frame = Rect()
            var relativeFrame = RectF()
            // When the box has four coordinates, e.g. (100, 50, 300, 90) on a 1000x500 thresholded
            // image, the frame becomes (0.1, 0.1, 0.3, 0.18); otherwise both frames stay empty.
            if (coords.size == 4) {
                frame = Rect(coords[0], coords[1], coords[2], coords[3])
                if (binarizedImage != null) {
                    relativeFrame = RectF(
                        coords[0].toFloat() / binarizedImage.width,
                        coords[1].toFloat() / binarizedImage.height,
                        coords[2].toFloat() / binarizedImage.width,
                        coords[3].toFloat() / binarizedImage.height
                    )
                }
            }

            return OcrResultBlock(
                text ?: "",
                relativeFrame,
                frame,
                resultIterator.confidence(pageIteratorLevel),
                blockType
            )
        }

        /**
         * createTempFile puts generated characters between the "gallero_" prefix and the suffix;
         * for page id p1 that gives gallero_<generated>p1_pdf_image in the composer cache
         * directory, which is created if missing.
         */
        private fun copyToTempFile(tempFileName: String, imageFile: File): File {
            val cacheDir = composerCache.cacheDir
            if (!cacheDir.exists()) cacheDir.mkdirs()
            val tempImageFile =
                File.createTempFile("gallero_", tempFileName + PDF_TEMP_IMAGE_FILE_SUFFIX, cacheDir)
            imageFile.copyTo(tempImageFile, overwrite = true)
            return tempImageFile
        }
    }

    /**
     * Supports page, bitmap and URI inputs, streaming the PDF through TldrPdfRenderer into a
     * stream from fileIOProcessor.
     */
    inner class GalleroRenderIterator(
        val document: Document,
        private val recognizerInput: GalleroOpticalCharacterRecognizer.RecognizerInput
    ) : RenderIterator {

        private var pageIndex = 0
        override var detectedParagraphs: MutableList<OcrResultBlock> = mutableListOf()
        override var detectedLines: MutableList<OcrResultBlock> = mutableListOf()
        override var detectedWords: MutableList<OcrResultBlock> = mutableListOf()

        var detectedTextBuilder = StringBuilder()

        /**
         * Opened on the first renderNextPage call and closed after the last input has been
         * rendered.
         */
        var outputStream: OutputStream? = null
        val outputFile: File
        private val tldrPdfRenderer: TldrPdfRenderer

        init {
            documentStoreStrategy.getDocumentDir(document.id).mkdirs()
            outputFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
            tldrPdfRenderer = TldrPdfRenderer()
        }

        private fun clearResults() {
            detectedTextBuilder = StringBuilder()
            detectedParagraphs = mutableListOf()
            detectedLines = mutableListOf()
            detectedWords = mutableListOf()
        }

        override val detectedText: String
            get() = detectedTextBuilder.toString()

        /**
         * Only clears the composer cache; the output stream is closed by renderNextPage after the
         * last input, not here.
         */
        override fun recycle() {
            composerCache.clear()
        }

        override val lastProcessedPosition: Int
            get() = pageIndex - 1

        @Throws(IOException::class, GeneralSecurityException::class)
        override fun renderNextPage(): Boolean {
            clearResults()
            if (pageIndex == 0) {
                // Opening through fileIOProcessor lets it apply encryption to the PDF output when
                // configured.
                outputStream = fileIOProcessor.openFileOutputStream(outputFile)
                this.outputStream?.let { out ->
                    tldrPdfRenderer.beginRender(
                        out,
                        recognizerInput.pdfConfig ?: PdfConfig.defaultConfig()
                    )
                }
            }
            if (pageIndex >= recognizerInput.size) return false
            when (val input = recognizerInput) {
                is GalleroOpticalCharacterRecognizer.PagesInput -> {
                    renderPage(input.pages[pageIndex])
                }
                is GalleroOpticalCharacterRecognizer.BitmapInput -> {
                    // The input's bitmap is recycled after rendering, so the caller cannot reuse
                    // it.
                    renderBitmap(input.bitmap)
                }
                is GalleroOpticalCharacterRecognizer.UrisInput -> {
                    renderUri(input.uris[pageIndex], input.encryptedInput)
                }
            }
            // Finishing the render before closing the stream flushes the PDF's final structure
            // into it.
            if (pageIndex == recognizerInput.size - 1) {
                tldrPdfRenderer.endRender()
                outputStream?.close()
            }
            pageIndex++
            return true
        }

        private fun renderPage(page: Page) {
            val documentImageFile = File(pageFileStorage.getImageURI(
                page.pageId,
                PageFileType.DOCUMENT
            ).path!!)
            val imageFile = File(pageFileStorage.getImageURI(
                page.pageId,
                PageFileType.ORIGINAL
            ).path!!)
            // Stored pages are decoded through fileIOProcessor whenever it encrypts, since the
            // renderer cannot read encrypted files by path.
            renderImageFile(if (documentImageFile.exists()) documentImageFile else imageFile, fileIOProcessor.useEncryption)
        }

        private fun renderBitmap(bitmap: Bitmap) {
            val page = tldrPdfRenderer.addPageBitmap(bitmap, 0)
            bitmap.recycle()
            detectedTextBuilder.append(page?.text)
            page?.paragraphs?.let { detectedParagraphs.addAll(it) }
            page?.lines?.let { detectedLines.addAll(it) }
            page?.words?.let { detectedWords.addAll(it) }
        }

        @Throws(IOException::class)
        private fun renderUri(fileURI: Uri, inputEncrypted: Boolean) {
            val file = File(fileURI.path!!)
            renderImageFile(file, inputEncrypted)
        }

        private fun renderImageFile(imageFile: File, inputEncrypted: Boolean) {
            if (!imageFile.exists()) return
            val page: OcrPage?
            if (inputEncrypted) {
                val bitmap: Bitmap = fileIOProcessor.readImage(imageFile)
                    ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
                page = tldrPdfRenderer.addPageBitmap(bitmap, 0)
                bitmap.recycle()
            } else {
                page = tldrPdfRenderer.addPageImagePath(imageFile.path)
            }
            // The recognized page may be null; its paragraph, line and word lists are then left
            // empty.
            detectedTextBuilder.append(page?.text)
            page?.paragraphs?.let { detectedParagraphs.addAll(it) }
            page?.lines?.let { detectedLines.addAll(it) }
            page?.words?.let { detectedWords.addAll(it) }
        }
    }
}
