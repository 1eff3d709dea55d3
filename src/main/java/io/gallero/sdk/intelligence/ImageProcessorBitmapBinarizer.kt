/*
 * Binarizes bitmaps for the OCR PDF renderer by applying the native binarization filter through an
 * ImageProcessor.
 */
package io.gallero.sdk.intelligence

import android.graphics.Bitmap
import io.gallero.imagefilters.GalleroBinarizationFilter
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer
import io.gallero.sdk.process.ImageProcessor
import javax.inject.Inject

/**
 * Binarizes bitmaps with the native image processor's [GalleroBinarizationFilter].
 */
class ImageProcessorBitmapBinarizer @Inject constructor() : OcrPdfRenderer.BitmapBinarizer {

    /**
     * One processor per binarizer, reused for every bitmap.
     */
    private val imageProcessor = ImageProcessor()

    override fun binarizeBitmap(bitmap: Bitmap, recycle: Boolean): Bitmap {
        // The filtered image is a separate bitmap from the input, which is why the input can be
        // recycled below while the result is returned.
        val binarized = imageProcessor.applyFilter(bitmap, GalleroBinarizationFilter())
        // Recycling is the caller's choice; with recycle false the caller still owns, and must
        // free, the input.
        if (recycle) bitmap.recycle()
        return binarized
    }
}
