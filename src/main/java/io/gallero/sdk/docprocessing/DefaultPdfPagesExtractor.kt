/*
 * Renders each page of a PDF to a bitmap, stores it as a new page and collects the pages in the
 * order the renderer hands them over.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.pdf.androidPdfPageRenderer
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.File
import java.io.IOException

/**
 * Makes pages of the PDF's pages, rendered with Android's PDF renderer.
 */
class DefaultPdfPagesExtractor(
        private val pageFileStorage: PageFileStorage,
        private val fileIOProcessor: FileIOProcessor
) : PdfPagesExtractor {

    @Throws(IOException::class)
    override fun pagesFromPdf(pdfFile: File, scaling: Float): List<Page> {
        val pages = mutableListOf<Page>()
        androidPdfPageRenderer(fileIOProcessor, pdfFile.absoluteFile.parentFile!!).renderPages(pdfFile, scaling) { _, bitmap ->
            pages += Page(pageFileStorage.add(bitmap))
            // The bitmap is recycled right after the page storage receives it, so add must be done
            // with its pixels when it returns.
            bitmap.recycle()
        }
        return pages
    }
}
