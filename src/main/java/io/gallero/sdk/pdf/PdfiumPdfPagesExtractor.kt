/*
 * Turns every page of a PDF into a stored page. The renderer hands each rendered bitmap to a
 * callback, which adds it to the page storage as a new page and then frees it. The ids collected
 * this way come back in the order of the callbacks.
 */
package io.gallero.sdk.pdf

import android.app.Application
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.File
import java.io.IOException

/**
 * Makes pages of the PDF's pages, rendered with Pdfium.
 */
class PdfiumPdfPagesExtractor(
        private val pageFileStorage: PageFileStorage,
        private val fileIOProcessor: FileIOProcessor,
        private val application: Application
) : PdfPagesExtractor {

    @Throws(IOException::class)
    override fun pagesFromPdf(pdfFile: File, scaling: Float): List<Page> {
        val pages = mutableListOf<Page>()
        // The callback's first argument is ignored, so only the bitmap matters here.
        pdfiumPageRenderer(fileIOProcessor, application).renderPages(pdfFile, scaling) { _, bitmap ->
            pages += Page(pageFileStorage.add(bitmap))
            // Recycled only after add has returned, which means the page's files are already
            // written. The bitmap must not be used after this line.
            bitmap.recycle()
        }
        return pages
    }
}
