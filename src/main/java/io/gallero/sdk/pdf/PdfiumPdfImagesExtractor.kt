/*
 * Renders every page of a PDF to an image file in the output directory and returns the files'
 * URIs, all through a renderer that pdfiumPageRenderer builds on each call.
 */
package io.gallero.sdk.pdf

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.File
import java.io.IOException

/**
 * Extracts the page images with Pdfium.
 */
class PdfiumPdfImagesExtractor(
        private val fileIOProcessor: FileIOProcessor,
        private val application: Application
) : PdfImagesExtractor {

    /**
     * The renderer is not kept between calls. Compression, quality and scaling are passed through
     * unchanged.
     */
    @Throws(IOException::class)
    override fun imageUrlsFromPdf(pdfFile: File, outputDir: File, compression: Bitmap.CompressFormat, quality: Int, scaling: Float): List<Uri> =
            pdfiumPageRenderer(fileIOProcessor, application).renderToFiles(fileIOProcessor, pdfFile, outputDir, compression, quality, scaling)
}
