package io.gallero.sdk.docprocessing

import io.gallero.sdk.persistence.Page
import java.io.File
import java.io.IOException

/**
 * Makes pages in the page storage of the pages of a PDF.
 */
interface PdfPagesExtractor {

    /**
     * Renders each page of [pdfFile] at [scaling] times its size in points and stores it as a page.
     *
     * @return the pages, in page order.
     */
    @Throws(IOException::class)
    fun pagesFromPdf(pdfFile: File, scaling: Float = 2f): List<Page>
}
