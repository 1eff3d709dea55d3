/*
 * Rebuilds a page's processed DOCUMENT image from its stored ORIGINAL. It takes the page's polygon
 * or detects one, crops the original to the polygon's bounding box, filters the crop and writes it
 * to the page's DOCUMENT location. The polygon used comes back in a copy of the page.
 */
package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.imagefilters.ParametricFilter
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.ImageProcessor
import java.io.File
import java.io.IOException
import kotlin.math.roundToInt

/**
 * Processes the images of stored pages.
 */
open class PageProcessor(
        private val fileIOProcessor: FileIOProcessor,
        private val pageFileStorage: PageFileStorage,
        private val contourDetector: ContourDetector
) {
    private val imageProcessor = ImageProcessor()

    /**
     * Makes the page's document image anew from its original: cut along the page's polygon (detected when the page
     * has none) and filtered with [parametricFilter].
     *
     * @return the page with its polygon
     */
    @Throws(IOException::class)
    fun applyFilter(page: Page, parametricFilter: ParametricFilter): Page {
        val original = pageFileStorage.getImage(page.pageId, PageFileStorage.PageFileType.ORIGINAL)
                ?: throw BitmapAccessException("Cannot decode the original image of page ${page.pageId}.")
        // Detection runs only when the page has no polygon. A failed detection leaves the polygon
        // empty, so the whole original is filtered and the returned page still has no polygon.
        val polygon = page.polygon.ifEmpty {
            contourDetector.detect(original).takeIf { it.status == DetectionStatus.OK }?.polygonF.orEmpty()
        }
        val document = imageProcessor.applyFilter(crop(original, polygon), parametricFilter)
        val target = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path!!)
        // The file's extension picks the encoding: a name ending in .png is written as PNG, and
        // any other name as JPEG.
        val format = if (target.name.endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        fileIOProcessor.writeImage(document, format, JPEG_QUALITY, target)
        return page.copy(polygon = polygon)
    }

    /** The part of the image inside the polygon's bounds (polygon coordinates run from 0 to 1). */
    private fun crop(image: Bitmap, polygon: List<PointF>): Bitmap {
        if (polygon.isEmpty()) return image
        // Coordinates are fractions of the size. On an image 1000 pixels wide, x from 0.1 to 0.9
        // gives left 100 and right 900, a crop 800 wide.
        val left = (polygon.minOf { it.x } * image.width).roundToInt().coerceIn(0, image.width - 1)
        val top = (polygon.minOf { it.y } * image.height).roundToInt().coerceIn(0, image.height - 1)
        // The lower bound of left + 1 keeps the crop at least one pixel wide: with x all at 1.0,
        // left is 999 and right is 1000.
        val right = (polygon.maxOf { it.x } * image.width).roundToInt().coerceIn(left + 1, image.width)
        val bottom = (polygon.maxOf { it.y } * image.height).roundToInt().coerceIn(top + 1, image.height)
        return Bitmap.createBitmap(image, left, top, right - left, bottom - top)
    }

    companion object {
        private const val JPEG_QUALITY = 90
    }
}
