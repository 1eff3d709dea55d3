/*
 * Extracts a PDF's page images with the Android renderer and writes each page to a file.
 */
package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.File
import java.io.IOException

/**
 * Extracts the page images with Android's PDF renderer.
 */
class DefaultPdfImagesExtractor(private val fileIOProcessor: FileIOProcessor) : PdfImagesExtractor {

    /**
     * Always uses the Android renderer, whatever PdfImagesExtractorSettings names. outputDir is
     * also where a decrypted temporary copy of the PDF is placed.
     */
    @Throws(IOException::class)
    override fun imageUrlsFromPdf(pdfFile: File, outputDir: File, compression: Bitmap.CompressFormat, quality: Int, scaling: Float): List<Uri> =
            androidPdfPageRenderer(fileIOProcessor, outputDir).renderToFiles(fileIOProcessor, pdfFile, outputDir, compression, quality, scaling)
}
