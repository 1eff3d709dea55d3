/*
 * Builds a two-page PDF with PdfRenderer and checks that DefaultPdfImagesExtractor writes out one
 * image file per page. It checks the size of the second image.
 */
package io.gallero.imaging

import android.graphics.BitmapFactory
import androidx.test.core.app.ApplicationProvider
import io.gallero.pdf.PdfRenderer
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PdfImagesExtractorTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun extractsAnImageOfEachPage() {
        val pdf = folder.root.resolve("two.pdf")
        // beginRenderToFilePath writes straight to the file. endRender finishes it before the
        // extractor reads it.
        PdfRenderer().apply {
            beginRenderToFilePath(pdf.path, PdfConfig.defaultConfig())
            addPageBitmap(TestImages.pageOnDark(300, 200, intArrayOf(20, 20, 280, 180)), 0)
            // The second page is 100×150, so it is taller than wide, unlike the first.
            addPageBitmap(TestImages.pageOnDark(100, 150, intArrayOf(10, 10, 90, 140)), 0)
            endRender()
        }

        // The images are written into their own folder, and the extractor returns one URI per
        // page.
        val uris = DefaultPdfImagesExtractor(DefaultFileIOProcessor(ApplicationProvider.getApplicationContext()))
                .imageUrlsFromPdf(pdf, folder.newFolder("images"))

        assertEquals(2, uris.size)
        // uris[1] belongs to the second page. Its path is a plain file path that BitmapFactory can
        // decode.
        val second = BitmapFactory.decodeFile(uris[1].path)
        // 200×300 is twice the 100×150 bitmap in each dimension, so the extracted image keeps the
        // page's proportions.
        assertEquals(200, second.width)
        assertEquals(300, second.height)
    }
}
