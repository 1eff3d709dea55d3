/*
 * Draws one picture's barcode outlines, scaled from picture pixels to the view. setBarcodes
 * replaces the barcodes, each paired with whether it was counted before, stores the picture size
 * and schedules a redraw. onDraw picks polygonStyle or declinedPolygonStyle by that flag and lets
 * appearanceDelegate replace it, then fills and strokes each outline. Layout attributes set the
 * starting styles; BarcodeItemViewBinder is declared here for BarcodeScanAndCountView.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.example.gallero_lib_complete.R
import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * Draws the outlines of the barcodes found in a frame, the ones already counted in the declined
 * colours, for the scan-and-count view.
 */
class BarcodePolygonsStaticView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** Binds a view that the app shows for a barcode; `counted` tells whether it was counted before. */
    interface BarcodeItemViewBinder {
        fun bindView(view: View, barcodeItem: BarcodeItem, counted: Boolean)
    }

    /** Lets the app style each barcode's outline. */
    interface BarcodeAppearanceDelegate {
        fun getPolygonStyle(defaultStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem): BarcodePolygonStyle
    }

    data class BarcodePolygonStyle(
        val fillColor: Int = Color.TRANSPARENT,
        val strokeColor: Int = Color.WHITE,
        val strokeWidth: Float = 3f
    )

    var polygonStyle = BarcodePolygonStyle()
    var declinedPolygonStyle = BarcodePolygonStyle()
    var appearanceDelegate: BarcodeAppearanceDelegate? = null

    /**
     * Replaced whole by each setBarcodes; the Boolean is the counted-before flag.
     */
    private var barcodes: List<Pair<BarcodeItem, Boolean>> = emptyList()
    /**
     * Starts at 1 so the scale is finite before the first setBarcodes.
     */
    private var frameWidth = 1
    private var frameHeight = 1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarcodePolygonsStaticView)
        try {
            polygonStyle = BarcodePolygonStyle(
                typedArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonFillColor, Color.TRANSPARENT),
                typedArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonStrokeColor, Color.WHITE),
                typedArray.getDimension(R.styleable.BarcodePolygonsStaticView_polygonStrokeWidth, 3f)
            )
            // The declined style copies the normal one, so it keeps the stroke width and, without
            // declined attributes, the colours too.
            declinedPolygonStyle = polygonStyle.copy(
                fillColor = typedArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonFillDeclinedColor, polygonStyle.fillColor),
                strokeColor = typedArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonStrokeDeclinedColor, polygonStyle.strokeColor)
            )
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle()
        }
    }

    /** Shows the barcodes of a frame of the given size, each with whether it was counted before. */
    fun setBarcodes(barcodes: List<Pair<BarcodeItem, Boolean>>, frameWidth: Int, frameHeight: Int) {
        this.barcodes = barcodes
        // Sizes below 1 become 1, so onDraw never divides by zero.
        this.frameWidth = frameWidth.coerceAtLeast(1)
        this.frameHeight = frameHeight.coerceAtLeast(1)
        // postInvalidate may be called off the UI thread; the redraw happens later on it.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A 1080x1920 picture in a 540x960 view gives 0.5 on both axes, so (200, 400) draws at
        // (100, 200); the two axes scale separately.
        val sx = width.toFloat() / frameWidth
        val sy = height.toFloat() / frameHeight
        barcodes.forEach { (item, counted) ->
            if (item.resultPoints.isEmpty()) return@forEach
            // Without a delegate, the chosen default is used as is.
            val style = (if (counted) declinedPolygonStyle else polygonStyle)
                .let { appearanceDelegate?.getPolygonStyle(it, item) ?: it }
            val path = Path().apply {
                // Points are joined in order and closed back to the first; a 2-point scan line
                // becomes a single segment.
                item.resultPoints.forEachIndexed { i, p -> if (i == 0) moveTo(p.x * sx, p.y * sy) else lineTo(p.x * sx, p.y * sy) }
                close()
            }
            // Fill comes before stroke so the edge stays on top; the shared Paint is reset for
            // each step.
            paint.style = Paint.Style.FILL
            paint.color = style.fillColor
            canvas.drawPath(path, paint)
            paint.style = Paint.Style.STROKE
            paint.color = style.strokeColor
            paint.strokeWidth = style.strokeWidth
            canvas.drawPath(path, paint)
        }
    }
}
