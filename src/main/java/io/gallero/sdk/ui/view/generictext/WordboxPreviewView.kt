/*
 * Scales recognized word boxes from frame coordinates to this view's size and strokes them as
 * rounded rectangles in the settable paint colour.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.example.gallero_lib_complete.R
import io.gallero.sdk.generictext.GenericTextRecognitionResult

/**
 * Draws the boxes of the words read over the camera preview. The boxes are in the coordinates of the
 * upright preview frame, whose size and orientation the camera view sets on every frame.
 */
class WordboxPreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2f; color = Color.WHITE }
    private val cornerRadius = resources.getDimension(R.dimen.wordbox_rounded_corner_radius)
    private var frameWidth = 0
    private var frameHeight = 0
    private var frameOrientation = 0
    private var wordBoxes: List<GenericTextRecognitionResult.WordBox> = emptyList()

    /**
     * The frame setters only store their values and do not invalidate. A new size takes effect on
     * the next redraw, which updateCharacters or setColor request.
     */
    fun setFrameWidth(width: Int) {
        frameWidth = width
    }

    fun setFrameHeight(height: Int) {
        frameHeight = height
    }

    fun setFrameOrientation(orientation: Int) {
        frameOrientation = orientation
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun updateCharacters(wordBoxes: List<GenericTextRecognitionResult.WordBox>) {
        this.wordBoxes = wordBoxes
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A frame turned by 90 or 270 degrees stands with its sides swapped.
        val turned = frameOrientation % 180 != 0
        val uprightWidth = if (turned) frameHeight else frameWidth
        val uprightHeight = if (turned) frameWidth else frameHeight
        // Until both sides are known, nothing is drawn, which also avoids dividing by zero below.
        if (uprightWidth == 0 || uprightHeight == 0) return
        // For example, a 1280×720 frame at 90 degrees stands upright as 720×1280. On a 1080×1920
        // view both scales are 1.5, so a box edge at 100 is drawn at 150.
        val scaleX = width.toFloat() / uprightWidth
        val scaleY = height.toFloat() / uprightHeight
        // The x and y scales are independent, so a view whose aspect ratio differs from the
        // upright frame's stretches the boxes.
        wordBoxes.forEach {
            val box = it.boundingRect
            canvas.drawRoundRect(
                RectF(box.left * scaleX, box.top * scaleY, box.right * scaleX, box.bottom * scaleY), cornerRadius, cornerRadius, paint
            )
        }
    }
}
