/*
 * Runs contour detection on a page's original image and returns a flow that emits one BitmapLines
 * with the polygon, the lines and the bitmap, then completes. The detector holds state between
 * calls: setImage must come before detect, and polygonF and linesF read the result of that detect.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.withContext

/**
 * Detects polygon on provided [Page].
 */
class DetectPolygonOnPageUseCase(
    private val contourDetector: ContourDetector,
    private val pageFileStorage: PageFileStorage,
) {

    data class BitmapLines(
        val polygon: List<PointF>,
        val vertical: List<Line2D>?,
        val horizontal: List<Line2D>?,
        val bitmap: Bitmap,
    )

    suspend fun detectPolygonOnPage(page: Page): Flow<BitmapLines> = flow {
        /**
         * If no original image is stored, this throws IllegalStateException when the flow is
         * collected.
         */
        val bitmap = checkNotNull(pageFileStorage.getImage(page.pageId, PageFileStorage.PageFileType.ORIGINAL))
        contourDetector.setImage(bitmap)

        /**
         * Only detect runs on the Default dispatcher, and the other steps run in the collector's
         * context.
         */
        withContext(Dispatchers.Default) {
            contourDetector.detect()
        }

        /**
         * When no polygon is found, an empty list is used instead of null.
         */
        val polygon: List<PointF> = contourDetector.polygonF ?: emptyList()

        /**
         * The first component is taken as the horizontal lines and the second as the vertical
         * lines. Either one may be null.
         */
        val (horizontalLines, verticalLines) = contourDetector.linesF
        emit(
            BitmapLines(
                bitmap = bitmap,
                vertical = verticalLines,
                horizontal = horizontalLines,
                polygon = polygon,
            )
        )
    }.take(1) // Only take one item then completes
}
