/*
 * Keeps the per-barcode state of the AR overlay and the helpers that feed it. A BarcodeElement
 * pads its polygon to four corners and owns eight springs, each writing one slot of points. Its
 * flags and fetched data are volatile so that other threads see the latest values. Polygon
 * animation is switched onto the main thread. frameProcessing copies each frame's geometry into
 * caller state until its collector is cancelled, and removedBarcodeElementsUpdate stops the
 * springs of elements that left.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.PointF
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toComposeRect
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext

/**
 * How the AR overlay draws the polygon of a barcode, plain or highlighted. Widths and radii are in
 * pixels.
 */
data class BarcodePolygonStyle(
    val drawPolygon: Boolean,
    val useFill: Boolean,
    val useFillHighlighted: Boolean,
    val cornerRadius: Float,
    val strokeWidth: Float,
    val cornerHighlightedRadius: Float,
    val strokeHighlightedWidth: Float,
    val strokeColor: Color,
    val strokeHighlightedColor: Color,
    val fillColor: Color,
    val fillHighlightedColor: Color,
    val useShadow: Boolean
)

/**
 * One barcode tracked by the AR overlay: its polygon in the frame (0..1), the drawn [points] in
 * the overlay's pixels that springs move towards [animationPoints], and its data and style.
 */
class BarcodeElement(
    val barcodeItem: BarcodeItem,
    var polygonStyle: BarcodePolygonStyle
) {
    /**
     * The corners relative to the frame. [PolygonViewHelper] maps four corners; fewer corners (the
     * scan line of a 1D code) repeat the last one.
     */
    var polygon: List<PointF> = emptyList()
        set(value) {
            // Keeps at most four corners and pads the list to exactly four. For example, [a, b]
            // becomes [a, b, b, b], and six points keep only the first four. An empty list stays
            // empty, which keeps last() from being called on it.
            field = if (value.isEmpty()) value else value.take(corners) + List((corners - value.size).coerceAtLeast(0)) { value.last() }
        }
    val points = FloatArray(corners * 2)
    val animationPoints = FloatArray(corners * 2)

    /** Spring i moves coordinate i of [points]. */
    val animators: List<SpringAnimation> = points.indices.map { index ->
        SpringAnimation(this, object : FloatPropertyCompat<BarcodeElement>("point$index") {
            // Each property reads and writes only the slot it captured, so one element's springs
            // never touch each other's coordinates or another element's array.
            override fun getValue(element: BarcodeElement) = element.points[index]

            override fun setValue(element: BarcodeElement, value: Float) {
                element.points[index] = value
            }
        })
    }

    /**
     * Volatile because the flags and data are written and read on different threads; each write is
     * visible to later reads.
     */
    @Volatile
    var shouldDrawPolygon = false

    @Volatile
    var shouldHighlight = false

    @Volatile
    var data: Any? = null

    suspend fun fetchBarcodeData(getData: suspend (BarcodeItem) -> Any?) {
        data = getData(barcodeItem)
    }

    /** Springs run on the main thread only, so the polygon is animated there. */
    suspend fun applyPolygonAnimation(polygonHelper: PolygonViewHelper) = withContext(Dispatchers.Main) {
        animateToPolygon(this@BarcodeElement, polygonHelper)
    }

    private companion object {
        const val corners = 4
    }
}

/**
 * Hands the size, orientation and finder of every camera frame to the setters, until cancelled.
 */
suspend fun frameProcessing(
    frameFlow: SharedFlow<FrameHandler.Frame>,
    setFrameWidth: (Int) -> Unit,
    setFrameHeight: (Int) -> Unit,
    setOrientation: (Int) -> Unit,
    setFinderRect: (Rect) -> Unit
) {
    frameFlow.collect { frame ->
        setFrameWidth(frame.width)
        setFrameHeight(frame.height)
        setOrientation(frame.frameOrientation)
        // A frame without a finder is reported as Rect.Zero, never as null.
        setFinderRect(frame.finderRect?.toComposeRect() ?: Rect.Zero)
    }
}

/**
 * Stops the springs of the elements no longer tracked, so they write no more points.
 */
fun removedBarcodeElementsUpdate(removed: List<BarcodeElement>) {
    // Like every DynamicAnimation call, cancel must run on the main thread.
    removed.forEach { element -> element.animators.forEach { it.cancel() } }
}
