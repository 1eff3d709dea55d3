/*
 * Draws one frame's barcodes over the preview, mapping points from frame pixels to view pixels,
 * and reports taps. setBarcodes and setHighlighted each replace their state and schedule a redraw.
 * onDraw and onTouchEvent both rebuild outlines through pathOf, so drawing and hit tests agree.
 * For each barcode, membership in the highlighted set picks the normal or highlighted polygon and
 * text styles, which appearanceDelegate may replace. The text is drawn in a box under the
 * outline's bounds, and the styles start from layout attributes.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.example.gallero_lib_complete.R
import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * Draws the barcodes found in the last frame over the preview, each outlined with its text beside
 * it (the selection overlay); a tap on one tells the [PolygonValueClickListener]. Highlighted
 * barcodes are drawn in the highlighted colours.
 */
class BarcodePolygonsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** Told which barcode the user tapped. */
    fun interface PolygonValueClickListener {
        fun onClick(barcodeItem: BarcodeItem)
    }

    /** Lets the app style each barcode's outline and text. */
    interface BarcodeAppearanceDelegate {
        fun getPolygonStyle(defaultStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem): BarcodePolygonStyle
        fun getTextViewStyle(defaultStyle: BarcodeTextViewStyle, barcodeItem: BarcodeItem): BarcodeTextViewStyle
    }

    data class BarcodePolygonStyle(
        val drawPolygon: Boolean = true,
        val fillColor: Int = Color.TRANSPARENT,
        val strokeColor: Int = Color.WHITE,
        val strokeWidth: Float = 3f,
        val cornerRadius: Float = 0f
    )

    data class BarcodeTextViewStyle(
        val textColor: Int = Color.WHITE,
        val textContainerColor: Int = Color.BLACK,
        val textFormat: Int = 0
    )

    var polygonStyle = BarcodePolygonStyle()
    var highlightedPolygonStyle = BarcodePolygonStyle()
    var textViewStyle = BarcodeTextViewStyle()
    var highlightedTextViewStyle = BarcodeTextViewStyle()
    var appearanceDelegate: BarcodeAppearanceDelegate? = null
    var polygonValueClickListener: PolygonValueClickListener? = null
    /** Whether the text is drawn beside each outline. */
    var textEnabled = true

    private var barcodes: List<BarcodeItem> = emptyList()
    /**
     * Matched with data-class equality, so a highlighted item must equal one in barcodes.
     */
    private var highlighted: Set<BarcodeItem> = emptySet()
    private var frameWidth = 1
    private var frameHeight = 1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarcodePolygonsView)
        try {
            // Attributes overlay the defaults; a missing attribute keeps its default value.
            polygonStyle = polygonStyle.copy(
                fillColor = typedArray.getColor(R.styleable.BarcodePolygonsView_polygonFillColor, polygonStyle.fillColor),
                strokeColor = typedArray.getColor(R.styleable.BarcodePolygonsView_polygonStrokeColor, polygonStyle.strokeColor),
                strokeWidth = typedArray.getDimension(R.styleable.BarcodePolygonsView_polygonStrokeWidth, polygonStyle.strokeWidth)
            )
            // The highlighted outline differs only in stroke colour, and only when that attribute
            // is set.
            highlightedPolygonStyle = polygonStyle.copy(
                strokeColor = typedArray.getColor(R.styleable.BarcodePolygonsView_polygonStrokeHighlightedColor, polygonStyle.strokeColor)
            )
            textViewStyle = textViewStyle.copy(
                textColor = typedArray.getColor(R.styleable.BarcodePolygonsView_textColor, textViewStyle.textColor),
                textContainerColor = typedArray.getColor(R.styleable.BarcodePolygonsView_textContainerColor, textViewStyle.textContainerColor)
            )
            // Highlighted text looks the same until the property is set from code.
            highlightedTextViewStyle = textViewStyle
        } finally {
            typedArray.recycle()
        }
    }

    /** Shows the barcodes of a frame of the given size (their points are in frame pixels). */
    fun setBarcodes(barcodes: List<BarcodeItem>, frameWidth: Int, frameHeight: Int) {
        this.barcodes = barcodes
        this.frameWidth = frameWidth.coerceAtLeast(1)
        this.frameHeight = frameHeight.coerceAtLeast(1)
        postInvalidate()
    }

    fun setHighlighted(barcodes: Collection<BarcodeItem>) {
        // Replaces the set rather than adding to it; toSet copies the caller's collection.
        highlighted = barcodes.toSet()
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        barcodes.forEach { item ->
            val isHighlighted = item in highlighted
            // The delegate gets the highlighted or normal default and returns what is drawn; a
            // null delegate keeps the default.
            val style = (if (isHighlighted) highlightedPolygonStyle else polygonStyle)
                .let { appearanceDelegate?.getPolygonStyle(it, item) ?: it }
            // Items without points are skipped entirely, text included, since there is nothing to
            // place them by.
            val path = pathOf(item) ?: return@forEach
            // drawPolygon false hides only the outline; the text is still placed by the outline's
            // bounds.
            if (style.drawPolygon) {
                paint.style = Paint.Style.FILL
                paint.color = style.fillColor
                canvas.drawPath(path, paint)
                paint.style = Paint.Style.STROKE
                paint.color = style.strokeColor
                paint.strokeWidth = style.strokeWidth
                canvas.drawPath(path, paint)
            }
            if (textEnabled) {
                val textStyle = (if (isHighlighted) highlightedTextViewStyle else textViewStyle)
                    .let { appearanceDelegate?.getTextViewStyle(it, item) ?: it }
                // The outline's axis-aligned bounds place the text at their bottom-left corner.
                val bounds = RectF().also { path.computeBounds(it, true) }
                paint.style = Paint.Style.FILL
                // This is 14 dp in pixels: at density 3.0 the text is 42 px.
                paint.textSize = 14 * resources.displayMetrics.density
                val width = paint.measureText(item.text)
                paint.color = textStyle.textContainerColor
                // The box is as wide as the text, not the outline, and 1.2 × text size tall (50.4
                // px at 42 px text), starting at the outline's bottom edge.
                canvas.drawRect(bounds.left, bounds.bottom, bounds.left + width, bounds.bottom + paint.textSize * 1.2f, paint)
                paint.color = textStyle.textColor
                // The baseline is one text size below the edge, leaving 0.2 × size of the box for
                // descenders.
                canvas.drawText(item.text, bounds.left, bounds.bottom + paint.textSize, paint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no listener, the touch goes to View's own handling and is not taken here.
        val listener = polygonValueClickListener ?: return super.onTouchEvent(event)
        // Taking ACTION_DOWN and the moves keeps the gesture on this view, so ACTION_UP arrives.
        if (event.action != MotionEvent.ACTION_UP) return true
        // Hits are tested against each outline's bounding rectangle at the lift point. Where
        // rectangles overlap, the first barcode in the list wins, and a miss calls nothing.
        barcodes.firstOrNull { item ->
            pathOf(item)?.let { RectF().also { bounds -> it.computeBounds(bounds, true) } }
                ?.contains(event.x, event.y) == true
        }?.let { listener.onClick(it) }
        return true
    }

    /**
     * Built anew on each call from the current view and frame sizes, so drawing and hit tests
     * agree after a resize or a new frame.
     */
    private fun pathOf(item: BarcodeItem): Path? {
        if (item.resultPoints.isEmpty()) return null
        val sx = width.toFloat() / frameWidth
        val sy = height.toFloat() / frameHeight
        return Path().apply {
            item.resultPoints.forEachIndexed { i, p ->
                if (i == 0) moveTo(p.x * sx, p.y * sy) else lineTo(p.x * sx, p.y * sy)
            }
            close()
        }
    }
}
