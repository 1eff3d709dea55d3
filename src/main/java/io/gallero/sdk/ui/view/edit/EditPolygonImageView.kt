/*
 * Draws an image scaled to fit the view, with a closed polygon over it, and lets a drag move the
 * corner nearest the touch. Corners are stored normalised to the image. For drawing and hit
 * testing they are turned into view coordinates through the image matrix, and while dragging the
 * touch is turned back with the inverted matrix. Each move replaces the polygon and redraws, but
 * only the release reports the result through onPolygonChanged.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.example.gallero_lib_complete.R

/**
 * Shows the page's image with its polygon; the user moves the polygon's corners by dragging them.
 */
class EditPolygonImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageView(context, attrs) {

    /**
     * Normalised to (0,0)..(1,1) of the image.
     */
    var polygon: List<PointF> = emptyList()
        set(value) {
            field = value
            // Redraws on every assignment, whether it comes from the owner or from a drag.
            invalidate()
        }

    /**
     * Called once per drag, on release, with the whole new polygon; the moves before it only
     * redraw.
     */
    var onPolygonChanged: ((List<PointF>) -> Unit)? = null

    private val edgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val handleSize: Float
    /**
     * Index into polygon of the corner being dragged, or -1 when no drag is under way; it is set
     * on touch down and cleared on release.
     */
    private var draggedCorner = -1

    init {
        scaleType = ScaleType.FIT_CENTER
        val array = context.obtainStyledAttributes(attrs, R.styleable.EditPolygonImageView)
        edgePaint.color = array.getColor(R.styleable.EditPolygonImageView_edgeColor, Color.WHITE)
        edgePaint.strokeWidth = array.getDimension(R.styleable.EditPolygonImageView_editPolygonStrokeWidth, 3f)
        // Pixel distance within which a touch grabs a corner. The drawn handle's radius is a
        // quarter of it, so the default 48 gives 12-pixel circles and a 48-pixel grab radius.
        handleSize = array.getDimension(R.styleable.EditPolygonImageView_editPolygonHandleSize, 48f)
        array.recycle()
    }

    fun setEdgeColor(@ColorInt edgeColor: Int) {
        edgePaint.color = edgeColor
        invalidate()
    }

    /** The polygon's corners in this view's coordinates. */
    private fun cornersOnView(): FloatArray {
        // Without an image there is nothing to map the polygon onto, so no corners are returned
        // and nothing is drawn or grabbed.
        val drawable = drawable ?: return FloatArray(0)
        val points = FloatArray(polygon.size * 2)
        polygon.forEachIndexed { i, point ->
            points[2 * i] = point.x * drawable.intrinsicWidth
            points[2 * i + 1] = point.y * drawable.intrinsicHeight
        }
        // Example: corner (0.5, 0.25) on a 1000x800 image is (500, 200) in image pixels, and the
        // FIT_CENTER matrix then scales and offsets it into the view.
        imageMatrix.mapPoints(points)
        return points
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val corners = cornersOnView()
        val count = corners.size / 2
        for (i in 0 until count) {
            // Wraps back to corner 0 so the last edge closes the polygon.
            val j = (i + 1) % count
            canvas.drawLine(corners[2 * i], corners[2 * i + 1], corners[2 * j], corners[2 * j + 1], edgePaint)
            canvas.drawCircle(corners[2 * i], corners[2 * i + 1], handleSize / 4, edgePaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val drawable = drawable ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val corners = cornersOnView()
                // Grabs the nearest corner only if it lies within handleSize of the touch;
                // otherwise the index is -1 and returning false declines the gesture.
                draggedCorner = (0 until corners.size / 2).minByOrNull {
                    Math.hypot((corners[2 * it] - event.x).toDouble(), (corners[2 * it + 1] - event.y).toDouble())
                }?.takeIf {
                    Math.hypot((corners[2 * it] - event.x).toDouble(), (corners[2 * it + 1] - event.y).toDouble()) < handleSize
                } ?: -1
                return draggedCorner >= 0
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                if (draggedCorner < 0) return false
                val point = floatArrayOf(event.x, event.y)
                // Maps the touch from view coordinates back to image pixels, the inverse of
                // cornersOnView.
                Matrix().also { imageMatrix.invert(it) }.mapPoints(point)
                // Assigning a new list runs the setter and redraws. Dividing by the image size and
                // clamping to 0..1 keeps the dragged corner on the image.
                polygon = polygon.toMutableList().also {
                    it[draggedCorner] = PointF(
                        (point[0] / drawable.intrinsicWidth).coerceIn(0f, 1f),
                        (point[1] / drawable.intrinsicHeight).coerceIn(0f, 1f)
                    )
                }
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    draggedCorner = -1
                    onPolygonChanged?.invoke(polygon)
                }
                return true
            }
        }
        return false
    }
}
