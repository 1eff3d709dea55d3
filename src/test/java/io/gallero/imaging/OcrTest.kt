/*
 * Runs Tesseract through the SDK's OCR pipeline on a rendered text image and checks both the
 * recognised words and the searchable PDF that is produced. It also checks the order in which
 * GalleroOpticalCharacterRecognizer validates its configuration. The collaborators are shared
 * instance fields that all read the same default preferences. The OCR data path is written into
 * those preferences before any store reads them, and the storage tied to the folder is built
 * lazily.
 */
package io.gallero.imaging

import android.app.Application
import android.net.Uri
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import io.gallero.sap.SapManager
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.compose.InternalComposerCache
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.ocr.LanguageNotFoundException
import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer
import io.gallero.sdk.ocr.GalleroOpticalCharacterRecognizer
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.DraftPageStorage
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OcrTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Fields are initialised in declaration order. The preference write below finishes before the
     * store fields that read it are created.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val preferences = PreferenceManager.getDefaultSharedPreferences(app).apply {
        // the SDK's OCR blobs path: the directory above Debian's tessdata
        val ocrData = File("/usr/share/tesseract-ocr").listFiles()!!.first { File(it, "tessdata/eng.traineddata").exists() }
        // commit() writes synchronously, so the stores built on the next lines already see the
        // path.
        edit().putString("GALLERO_SDK_OCR_BLOBS_PATH", ocrData.path).commit()
    }
    private val fileIO = DefaultFileIOProcessor(app)
    /**
     * The document store and the blob store read the same preferences, including the OCR data
     * path.
     */
    private val documentStore = DocumentStoreStrategy(app, preferences)
    private val blobStore = BlobStoreStrategy(app, preferences)
    /**
     * The TemporaryFolder rule creates its root only after the instance is constructed. Calling
     * newFolder from a field initialiser would therefore fail, so the storage is built on first
     * use inside a test.
     */
    private val pageFileStorage by lazy {
        val storage = DraftPageStorage(folder.newFolder("pages"), PageStorageSettings())
        PageFileStorage(PageStorageProcessor(ContourDetector(ContourDetector.Type.EDGE_BASED), storage, PageStorageSettings(), ImageFileIOProcessor(fileIO)), storage, fileIO)
    }
    /**
     * Lazy for the same reason: the renderer depends on pageFileStorage.
     */
    private val ocrPdfRenderer by lazy { OcrPdfRenderer(documentStore, pageFileStorage, blobStore, ImageProcessorBitmapBinarizer(), fileIO, InternalComposerCache(app)) }

    /**
     * The two lines drawn here are the text that both tests expect Tesseract to return.
     */
    private fun textImage(): File = TestImages.write(TestImages.text(listOf("Invoice number 4711", "Total amount due")), folder.newFile("text.png"))

    @Test
    fun tesseractReadsTheWordsOfATextImageIntoASearchablePdf() {
        val document = Document().apply { id = "doc"; name = "doc.pdf" }
        // false is the UrisInput flag. Tesseract is chosen as the engine mode.
        val input = GalleroOpticalCharacterRecognizer.UrisInput(listOf(Uri.fromFile(textImage())), false,
                OpticalCharacterRecognizer.EngineMode.TESSERACT)
        // startRender prepares a session. Pages are recognised one at a time by renderNextPage.
        val render = ocrPdfRenderer.startRender(document, input, setOf(Language.ENG), OcrSettings(true))
        val words = mutableListOf<String>()
        // renderNextPage returns false once no pages are left. detectedWords and detectedText hold
        // the page just rendered.
        while (render.renderNextPage()) {
            words += render.detectedWords.map { it.text }
            assertTrue(render.detectedText, render.detectedText.contains("Total amount due"))
        }
        // recycle ends the session after the last page.
        render.recycle()

        // Word order follows reading order: line by line, left to right.
        assertEquals(listOf("Invoice", "number", "4711", "Total", "amount", "due"), words)
        // The PDF is written to the document store under the document's id and name.
        Loader.loadPDF(documentStore.getDocumentFile("doc", "doc.pdf")).use { pdf ->
            val resources = pdf.getPage(0).resources
            // The page keeps the scanned image as an XObject under a text layer that can be
            // extracted.
            assertTrue(resources.xObjectNames.any { resources.getXObject(it) is PDImageXObject })
            assertTrue(PDFTextStripper().getText(pdf).contains("Invoice number 4711"))
        }
    }

    @Test
    fun languagesAreCheckedBeforeTheLicenceWhichGivesAnEmptyResult() {
        // The blob manager reads the same preferences, so it finds the installed OCR data.
        val blobManager = BlobManager(blobStore, app.assets, BlobFactory(blobStore, BlobsStorage(preferences), app.assets))
        val recognizer = GalleroOpticalCharacterRecognizer(app, blobManager, SapManager(app), ocrPdfRenderer, documentStore,
                SimpleComposer(documentStore, pageFileStorage, fileIO), blobStore, pageFileStorage, fileIO, OcrSettings(false),
                ImageProcessorBitmapBinarizer())
        val image = TestImages.bitmap(TestImages.text(listOf("Hello")))

        // JPN has no data installed, so recognition must throw LanguageNotFoundException.
        recognizer.setOcrConfig(OpticalCharacterRecognizer.OcrConfig(OpticalCharacterRecognizer.EngineMode.TESSERACT, setOf(Language.JPN)))
        // If the call returns normally, the AssertionError on the next line fails the test. The
        // expected exception is caught and ignored.
        try {
            recognizer.recognizeTextFromBitmap(image)
            throw AssertionError("a language that is not installed was taken")
        } catch (expected: LanguageNotFoundException) {
        }

        // ENG is installed, so this call passes the language check.
        recognizer.setOcrConfig(OpticalCharacterRecognizer.OcrConfig(OpticalCharacterRecognizer.EngineMode.TESSERACT, setOf(Language.ENG)))
        val result = recognizer.recognizeTextFromBitmap(image)
        // The call returns normally, with no OCR pages and no document.
        assertEquals(emptyList<Any>(), result.ocrPages)
        assertEquals(null, result.document)
    }
}
