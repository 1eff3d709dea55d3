/*
 * Renders a text image with TldrPdfRenderer and checks the recognised page and the PDF. The
 * returned page must hold the text, the words and two lines. The PDF must carry the scanned image
 * and a text layer that can be extracted.
 */
package io.gallero.imaging

import io.gallero.ocr.pdf.TldrPdfRenderer
import io.gallero.pdf.model.PdfConfig
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class SandwichPdfTest {

    @Test
    fun readsThePageIntoAPdfWithAnImageAndATextLayer() {
        // A fresh renderer is used. beginRender, addPageBitmap and endRender must be called in
        // that order.
        val renderer = TldrPdfRenderer()
        val stream = ByteArrayOutputStream()
        // Default configuration, rendered to an in-memory stream.
        renderer.beginRender(stream, PdfConfig.defaultConfig())
        // addPageBitmap recognises the page while adding it and returns the results for that page.
        val page = renderer.addPageBitmap(TestImages.bitmap(TestImages.text(listOf("Invoice number 4711", "Total amount due"))), 0)
        // endRender may return null. The !! makes a missing PDF fail the test.
        val pdf = renderer.endRender()!!

        // The recognised text is passed as the assertion message, so a failure shows what was
        // read.
        assertTrue(page.text, page.text.contains("Invoice number 4711"))
        assertEquals(listOf("Invoice", "number", "4711", "Total", "amount", "due"), page.words.map { it.text })
        // One entry per drawn line of text.
        assertEquals(2, page.lines.size)
        Loader.loadPDF(pdf).use { document ->
            val resources = document.getPage(0).resources
            assertTrue(resources.xObjectNames.any { resources.getXObject(it) is PDImageXObject })
            assertTrue(PDFTextStripper().getText(document).contains("Total amount due"))
        }
        // The returned bytes are exactly what was written to the stream.
        assertEquals(pdf.size, stream.size())
    }
}
