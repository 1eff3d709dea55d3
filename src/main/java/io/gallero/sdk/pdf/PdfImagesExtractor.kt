/*
 * Declares PDF page image extraction and the settings type that names a rendering library.
 */
package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.IOException

/**
 * Renders the pages of a PDF into image files.
 */
interface PdfImagesExtractor {

    /**
     * The PDF rendering library that extracts the images.
     */
    enum class Type {
        /**
         * Chooses Pdfium, the other rendering path.
         */
        PDFIUM,
        /**
         * Chooses the platform's PDF renderer.
         */
        ANDROID_PDF_WRITER
    }

    /**
     * Renders each page of [pdfFile] at [scaling] times its size in points into an image file in [outputDir].
     *
     * @return the uris of the image files, in page order.
     */
    @Throws(IOException::class)
    fun imageUrlsFromPdf(
            pdfFile: File,
            outputDir: File,
            compression: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
            quality: Int = 90,
            scaling: Float = 2f
    ): List<Uri>
}

/**
 * The settings of PDF image extraction.
 */
data class PdfImagesExtractorSettings(val extractorType: PdfImagesExtractor.Type)
