/*
 * createPage runs the contour detector, gives the page a random id, makes its directory and writes
 * three image and preview pairs through the image file processor. Writes follow the format,
 * quality and preview size in the settings. removePage deletes one page directory, and removeAll
 * deletes every page directory the storage lists.
 */
package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import java.io.IOException
import java.util.UUID
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Makes and removes the pages of a page storage. A page keeps its original image, the document cut out of it along
 * the polygon the contour detector found, and a preview of each.
 */
open class PageStorageProcessor(
    private val contourDetector: ContourDetector,
    private val pageStorage: PageStorage,
    private val settings: PageStorageSettings,
    private val imageFileIOProcessor: ImageFileIOProcessor
) {
    /** Stores the image as a new page; without a detected document, the whole image is the document. */
    @Throws(IOException::class)
    fun createPage(image: Bitmap): Page {
        val result = contourDetector.detect(image)
        // Any status other than OK drops the polygon, so the whole image becomes the document.
        val polygon = if (result.status == DetectionStatus.OK) result.polygonF else emptyList()
        // A random UUID gives each new page its own directory.
        val page = Page(UUID.randomUUID().toString(), polygon)
        // The directory is made before any file is written into it.
        pageStorage.getPageDir(page.pageId).mkdirs()
        // Nothing is caught, so if a write throws, the directory and the files written so far stay
        // on disk and no page is returned.
        writeImage(image, pageStorage.getOriginalImage(page.pageId), pageStorage.getOriginalImagePreview(page.pageId))
        val document = cropDocument(image, polygon)
        writeImage(document, pageStorage.getDocumentImage(page.pageId), pageStorage.getDocumentImagePreview(page.pageId))
        // The same document bitmap is written a second time, so the document image and its
        // unfiltered copy start out identical.
        writeImage(document, pageStorage.getUnfilteredDocumentImage(page.pageId), pageStorage.getUnfilteredDocumentImagePreview(page.pageId))
        return page
    }

    /**
     * True only if the whole directory is gone. A partly failed delete gives false, and a
     * directory that never existed gives true.
     */
    fun removePage(pageId: String): Boolean = pageStorage.getPageDir(pageId).deleteRecursively()

    fun removeAll() {
        // Each result is ignored, and the loop goes on past a page that could not be fully
        // deleted.
        pageStorage.getStoredPages().forEach { removePage(it) }
    }

    private fun writeImage(image: Bitmap, file: java.io.File, previewFile: java.io.File) {
        imageFileIOProcessor.writeImage(image, file, settings)
        // This scale brings the longer side to previewTargetMax. Example: 3000x2000 with a target
        // of 1500 gives 0.5 and a 1500x1000 preview; 1200x800 gives 1.25.
        val scale = settings.previewTargetMax.toFloat() / max(image.width, image.height)
        // Previews are never enlarged: at a scale of 1 or more the same bitmap is written again as
        // the preview.
        val preview = if (scale >= 1f) image
        else Bitmap.createScaledBitmap(image, (image.width * scale).roundToInt(), (image.height * scale).roundToInt(), true)
        imageFileIOProcessor.writeImage(preview, previewFile, settings)
    }

    /** The part of the image inside the polygon's bounds (polygon coordinates run from 0 to 1). */
    private fun cropDocument(image: Bitmap, polygon: List<PointF>): Bitmap {
        // With an empty polygon the image itself is returned, so the original and the document
        // files hold the same pixels.
        if (polygon.isEmpty()) return image
        // Crops to the polygon's axis-aligned bounding box, not its exact shape. Coordinates are
        // scaled to pixels and clamped so that left and top stay inside the image and right and
        // bottom lie at least one pixel past them, which keeps the crop at least 1x1.
        val left = (polygon.minOf { it.x } * image.width).roundToInt().coerceIn(0, image.width - 1)
        val top = (polygon.minOf { it.y } * image.height).roundToInt().coerceIn(0, image.height - 1)
        val right = (polygon.maxOf { it.x } * image.width).roundToInt().coerceIn(left + 1, image.width)
        val bottom = (polygon.maxOf { it.y } * image.height).roundToInt().coerceIn(top + 1, image.height)
        // Example: a 1000x800 image with x from 0.1 to 0.9 and y from 0.2 to 0.7 gives left 100,
        // top 160, right 900 and bottom 560, so an 800x400 crop.
        return Bitmap.createBitmap(image, left, top, right - left, bottom - top)
    }
}
