/*
 * Checks how PdfRenderer sizes PDF pages and places images on them, both directly and through
 * DefaultDocumentProcessor. The render helper renders copies of a 400×200 bitmap into memory.
 * drawnImageSize replays a page's content stream to find the size at which the image is drawn. The
 * assertions compare page and image sizes in points with A4 (595×842) and with the bitmap's own
 * proportions.
 */
package io.gallero.imaging

import android.app.Application
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import io.gallero.pdf.PdfRenderer
import io.gallero.pdf.model.PageDirection
import io.gallero.pdf.model.PageFit
import io.gallero.pdf.model.PageSize
import io.gallero.pdf.model.PdfAttributes
import io.gallero.pdf.model.PdfConfig
import org.apache.pdfbox.Loader
import org.apache.pdfbox.contentstream.PDFStreamEngine
import org.apache.pdfbox.contentstream.operator.Operator
import org.apache.pdfbox.contentstream.operator.state.Concatenate
import org.apache.pdfbox.contentstream.operator.state.Restore
import org.apache.pdfbox.contentstream.operator.state.Save
import org.apache.pdfbox.cos.COSBase
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.DefaultDocumentProcessor
import io.gallero.sdk.docprocessing.DocumentProcessorMonitor
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory
import io.gallero.sdk.docprocessing.compose.JpegComposer
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.DraftPageStorage
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class PdfRendererTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * 400×200 has a 2:1 aspect ratio, which drives the expected fit and fill sizes below.
     */
    private val wide = TestImages.pageOnDark(400, 200, intArrayOf(20, 20, 380, 180))

    /**
     * Every page gets the same bitmap with rotation 0. Only the page size, direction and fit vary.
     */
    private fun render(size: PageSize, direction: PageDirection, fit: PageFit, pages: Int): ByteArray {
        val renderer = PdfRenderer()
        val stream = ByteArrayOutputStream()
        // The two trailing empty strings fill the remaining PdfAttributes fields. Default DPI and
        // JPEG quality are used.
        renderer.beginRender(stream, PdfConfig(PdfAttributes("Author", "Creator", "Title", "", ""), size, direction, fit,
                PdfConfig.DEFAULT_PDF_DPI, PdfConfig.DEFAULT_JPEG_QUALITY, false))
        repeat(pages) { renderer.addPageBitmap(wide, 0) }
        val bytes = renderer.endRender()
        // endRender returns the same bytes it wrote to the stream, so the sizes must match.
        assertEquals(bytes.size, stream.size())
        return bytes
    }

    /** Width and height in points of the image drawn on the page. */
    private fun drawnImageSize(page: PDPage): Pair<Float, Float> {
        // Stays 0 to 0 if the page contains no Do operator.
        var size = 0f to 0f
        // A bare PDFStreamEngine applies no operators. Registering cm, q and Q makes it keep the
        // current transformation matrix up to date.
        object : PDFStreamEngine() {
            init {
                // Without Save and Restore, transformations set in nested q … Q blocks would leak
                // into the matrix seen at Do.
                addOperator(Concatenate(this))
                addOperator(Save(this))
                addOperator(Restore(this))
            }

            override fun processOperator(operator: Operator, operands: List<COSBase>) {
                // Do draws an image into the unit square, so the current matrix's scale gives the
                // image's size on the page in points.
                if (operator.name == "Do") {
                    // If a page draws several images, the last Do wins.
                    graphicsState.currentTransformationMatrix.let { size = it.scalingFactorX to it.scalingFactorY }
                }
                // Calling super keeps the registered state operators running.
                super.processOperator(operator, operands)
            }
        }.processPage(page)
        // Written inside the engine's callback and read here after processPage returns.
        return size
    }

    @Test
    fun composesTheDraftIntoATwoPagePdfOfThePageSizeAndDirectionAskedFor() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        val fileIO = DefaultFileIOProcessor(app)
        val documentStore = DocumentStoreStrategy(app, preferences)
        val storage = DraftPageStorage(folder.newFolder("pages"), PageStorageSettings())
        val pageFileStorage = PageFileStorage(PageStorageProcessor(ContourDetector(ContourDetector.Type.EDGE_BASED), storage,
                PageStorageSettings(), ImageFileIOProcessor(fileIO)), storage, fileIO)
        // The same wide bitmap is stored twice, once for each page of the draft.
        val pages = List(2) { Page(pageFileStorage.add(wide)) }
        val document = Document().apply { id = "draft"; name = "draft.pdf" }
        val config = PdfConfig(PdfAttributes("Author", "Creator", "Title", "", ""), PageSize.A4, PageDirection.LANDSCAPE,
                PageFit.FIT_IN, PdfConfig.DEFAULT_PDF_DPI, PdfConfig.DEFAULT_JPEG_QUALITY, false)
        // BaseComposerFactory gets both a simple composer and a JPEG composer. The PDF config
        // decides which one builds the file.
        val processor = DefaultDocumentProcessor(documentStore,
                BaseComposerFactory(SimpleComposer(documentStore, pageFileStorage, fileIO), JpegComposer(documentStore, pageFileStorage)),
                DocumentProcessorMonitor(documentStore))

        // processDocument returns the document it wrote, which compares equal to the one passed
        // in.
        assertEquals(document, processor.processDocument(DocumentDraft(document, pages, config)))

        // The file is looked up by the id and name given to the Document above.
        Loader.loadPDF(documentStore.getDocumentFile("draft", "draft.pdf")).use { pdf ->
            assertEquals(2, pdf.numberOfPages)
            assertEquals("Title", pdf.documentInformation.title)
            pdf.pages.forEach {
                // A4 in landscape is 842×595 points.
                assertEquals(842f, it.mediaBox.width, 0.5f)
                assertEquals(595f, it.mediaBox.height, 0.5f)
            }
        }
    }

    @Test
    fun fitInKeepsTheImageOnThePageAndFillInCoversIt() {
        // Fit in: the 2:1 image is scaled to the 595-point page width, so its height is 595 / 2 =
        // 297.5.
        Loader.loadPDF(render(PageSize.A4, PageDirection.PORTRAIT, PageFit.FIT_IN, 1)).use { pdf ->
            val (w, h) = drawnImageSize(pdf.getPage(0))
            assertEquals(595f, w, 0.5f)
            assertEquals(297.5f, h, 0.5f)
        }
        // Fill in: the image is scaled to the 842-point page height, so its width is 842 × 2 =
        // 1684, which overflows the page.
        Loader.loadPDF(render(PageSize.A4, PageDirection.PORTRAIT, PageFit.FILL_IN, 1)).use { pdf ->
            val (w, h) = drawnImageSize(pdf.getPage(0))
            assertEquals(1684f, w, 0.5f)
            assertEquals(842f, h, 0.5f)
        }
        // With a custom size and automatic direction, the page is sized to the 400×200 bitmap.
        Loader.loadPDF(render(PageSize.CUSTOM, PageDirection.AUTO, PageFit.FIT_IN, 1)).use { pdf ->
            assertEquals(400f, pdf.getPage(0).mediaBox.width, 0.5f)
            assertEquals(200f, pdf.getPage(0).mediaBox.height, 0.5f)
        }
    }
}
