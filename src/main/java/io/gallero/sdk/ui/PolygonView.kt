/*
 * Draws a detected document outline as a four-corner polygon and a progress stroke that runs along
 * its edge while an auto snap counts down. Detector results are posted to the UI thread and passed
 * to updatePolygon, which picks the normal or "OK" paints and sets spring targets. The springs
 * move currentPoints, and a repeating frame animator redraws from them. Auto snap callbacks run
 * two animators in sequence, 0 to 900 over the announced delay and then 900 to 1000 over three
 * seconds. The shared progress value is turned into a dash that covers that fraction of the
 * polygon's perimeter.
 */
package io.gallero.sdk.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposePathEffect
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import com.example.gallero_lib_complete.R
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.util.view.PolygonViewHelper

/**
 * This class contains two polygons: One default polygon and one polygon to
 * highlight when the document is really good.
 *
 */
open class PolygonView : View, BasePolygonView,
    IAutoSnappingController.AutoSnappingStateListener {

    companion object {
        /**
         * Multiplier for the alpha of colors passed to setFillColor and setFillColorOK, e.g. alpha
         * 255 becomes 51; colors read from XML attributes are not scaled.
         */
        const val FILL_ALPHA_FACTOR = 0.2

        /**
         * Progress reached when the countdown animator ends and the finalize animator begins, i.e.
         * 90% of the perimeter.
         */
        const val AUTO_SNAP_START_VALUE = 900
        /**
         * Full-perimeter progress; progress / MAX_PROGRESS_FLOAT gives the dash fraction, e.g. 450
         * gives 0.45.
         */
        const val MAX_PROGRESS = 1000
        const val MAX_PROGRESS_FLOAT: Float =
            MAX_PROGRESS.toFloat()

        /**
         * The frame animator's value is never read; the animator only serves as a per-frame tick.
         */
        const val FRAME_ANIMATION_MAX_VALUE = 1000
        const val ANIMATION_DURATION_MS = 1000L

        /**
         * Length of the 900 to 1000 finalize phase, after which the auto snap state is cleared.
         */
        const val FINALIZE_DURATION_MS = 3000L
    }

    /**
     * Kept so that setFillColor and setFillColorOK can reapply shadows when fill presence changes.
     */
    private var drawShadows: Boolean = false

    /**
     * True when the fill color is anything but exactly Color.TRANSPARENT (0). This decides whether
     * the fill is drawn and whether the stroke shadow is allowed.
     */
    private var hasFillColor: Boolean = false
    private var hasFillColorOK: Boolean = false

    /**
     * Assigned only in updatePolygon. onDraw reads them only when hasPolygon is true, which is set
     * only after they are assigned.
     */
    protected lateinit var currentFillPaint: Paint
    protected lateinit var currentStrokePaint: Paint
    private var shouldFill: Boolean = false


    /**
     * Last polygon handed to updatePolygon. An empty list hides the outline.
     */
    protected var polygon: List<PointF> = emptyList()

    /**
     * Four corners as x,y pairs (even index x, odd index y), written by the spring animators and
     * read when the path is rebuilt.
     */
    var currentPoints = floatArrayOf(.0f, .0f, 1f, .0f, 1f, 1f, .0f, 1f)
    /**
     * Spring end positions filled by helper.polygonToPoints for each new polygon.
     */
    var targetPoints = floatArrayOf(.0f, .0f, 1f, .0f, 1f, 1f, .0f, 1f)

    // Paint objects get created once and passed into the Canvas on update. This way instantiation is
    // avoided in the most used onDraw method.
    private val strokePaint = Paint()
    private val fillPaint = Paint()
    private val strokePaintOK = Paint()
    private val fillPaintOK = Paint()
    private val autoSnapPaint = Paint()
    private var cornerPathEffect: CornerPathEffect = CornerPathEffect(0f)

    /**
     * Rebuilt from currentPoints on every frame tick and auto snap update. It is empty until the
     * first rebuild.
     */
    private val polygonPath = Path()
    private val autoSnapPath = Path()

    private var helper: PolygonViewHelper =
        PolygonViewHelper()


    private var hasPolygon: Boolean = false

    /**
     * Stored for state only. Drawing depends on the paints and the fill flag chosen from it in
     * updatePolygon.
     */
    private var detectionStatus: DetectionStatus = DetectionStatus.ERROR_NOTHING_DETECTED
    /**
     * Shared by both auto snap animators, in the range 0 to 1000. Zero means no progress stroke is
     * drawn.
     */
    private var autoSnappingProgress: Int = 0
    /**
     * Set when the finalize phase starts and cleared in clearAutoSnapState. While true, detector
     * results are dropped, so the outline stays put during finalizing.
     */
    private var isAutoSnapping: Boolean = false

    /**
     * Runs forever while attached, one-second cycles, giving a steady redraw tick so the
     * spring-driven corners show up on screen.
     */
    private val frameAnimator = ObjectAnimator.ofInt(FRAME_ANIMATION_MAX_VALUE).apply {
        duration = ANIMATION_DURATION_MS
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener(this@PolygonView::onFrameAnimationUpdate)
    }

    var autoSnapProgressEnabled = true
        /**
         * Enables or disables the auto snap progress animation. Disabling it cancels
         * running auto snap animations.
         *
         * (default is `true`)
         */
        set(value) {
            // The countdown animator is cancelled first: Android calls onAnimationEnd on cancel,
            // which may start the finalize animator, and the next line stops it again.
            if (!value) {
                autoSnapAnimator.cancel()
                finalizeAnimator.cancel()
            }
            field = value
        }

    /**
     * Countdown phase. Its duration is set in startAutoSnapAnimation to the delay reported by the
     * auto snap controller.
     */
    private var autoSnapAnimator = ObjectAnimator.ofInt(AUTO_SNAP_START_VALUE).apply {
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener(this@PolygonView::onAutoSnapUpdate)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) =
                if (!finalizeAnimator.isRunning && autoSnapProgressEnabled) {
                    isAutoSnapping = true
                    finalizeAnimator.start()
                } else Unit

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }
    /**
     * Final stretch from 900 to 1000 over three seconds, slowing toward the end.
     */
    private var finalizeAnimator = ObjectAnimator.ofInt(
        AUTO_SNAP_START_VALUE,
        MAX_PROGRESS
    ).apply {
        interpolator = DecelerateInterpolator()
        duration = FINALIZE_DURATION_MS
        addUpdateListener(this@PolygonView::onFinalizeUpdate)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Posted rather than run inline, so the cancels in clearAutoSnapState do not run
                // from inside this animator's own end callback.
                post { clearAutoSnapState() }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    /**
     * Result handler that updates the polygon from detected frames while no auto snapping is in progress.
     */
    val contourDetectorResultHandler =
        ContourDetectorFrameHandler.ResultHandler { result ->
            when (result) {
                is FrameHandlerResult.Success -> {
                    // Results are posted because SpringAnimation must be started on the main
                    // thread, and the callback's thread is not fixed here. Frames that arrive
                    // during finalizing are dropped.
                    if (!isAutoSnapping) {
                        post { applyDetectedFrame(result.value) }
                    }
                }
                is FrameHandlerResult.Failure -> Unit
            }
            // Returned for every result, success or failure.
            false
        }

    private fun onFrameAnimationUpdate(it: ValueAnimator) {
        // Hidden views skip the path rebuild and redraw, but the animator keeps ticking.
        if (visibility == VISIBLE) {
            updateAutoSnapPath(
                currentPoints,
                autoSnappingProgress
            )
            invalidate()
        }
    }

    /**
     * One spring per coordinate, eight in all. Each writes into currentPoints through
     * CoordinateProperty and starts from targetPoints, which initially hold the unit square.
     */
    @Suppress("RecursivePropertyAccessor")
    var animators: List<SpringAnimation> = currentPoints.indices.map { index ->
        SpringAnimation(this, CoordinateProperty(index), targetPoints[index])
            .apply {
                spring.apply {
                    // Moderate stiffness and a damping ratio just below 1 let the corners glide to
                    // new positions with almost no overshoot.
                    stiffness = 300f
                    dampingRatio = 0.9f
                }
            }
    }

    private fun applyDetectedFrame(frame: ContourDetectorFrameHandler.DetectedFrame) {
        updatePolygon(frame.detectionStatus, frame.frameOrientation, frame.polygon)
    }

    constructor(context: Context) : super(context) {
        initPaints(context, null)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initPaints(context, attributeSet)
    }

    /**
     * Initialize the paints with default values and, if given, the view's attributes.
     */
    private fun initPaints(context: Context, attrs: AttributeSet?) {
        // Two separate effect instances are made from the same radius. readAttributes and
        // setCornerRadius later replace them on all paints.
        val cornerEffect = CornerPathEffect(resources.getDimension(R.dimen.polygon_stroke_radius))
        cornerPathEffect = CornerPathEffect(resources.getDimension(R.dimen.polygon_stroke_radius))
        strokePaint.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.polygon_stroke_width)
            isAntiAlias = true
            pathEffect = cornerEffect
            strokeCap = Paint.Cap.SQUARE
        }
        fillPaint.apply {
            color = Color.GREEN
            style = Paint.Style.FILL
        }

        strokePaintOK.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.polygon_stroke_width)
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
            pathEffect = cornerEffect
        }
        fillPaintOK.apply {
            color = Color.GREEN
            style = Paint.Style.FILL
            pathEffect = cornerEffect
        }

        autoSnapPaint.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.polygon_autosnap_stroke_width)
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
        }

        // Reset before reading attributes. readAttributes may adjust paints but never the polygon.
        polygon = emptyList()
        attrs?.let { readAttributes(context, it) }
    }

    private fun readAttributes(context: Context, attributeSet: AttributeSet) {
        // Missing attributes fall back to the dimension resources or to the color read just
        // before, e.g. the OK stroke defaults to the normal stroke color.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.PolygonView)
        try {
            val fillColor = typedArray.getColor(R.styleable.PolygonView_polygonFillColor, Color.TRANSPARENT)
            // Only an exact 0 disables the fill. A color with zero alpha but non-zero RGB still
            // counts as a fill.
            hasFillColor = fillColor != Color.TRANSPARENT
            fillPaint.color = fillColor

            val strokeColor = typedArray.getColor(R.styleable.PolygonView_polygonStrokeColor, Color.WHITE)
            strokePaint.color = strokeColor

            // The OK fill defaults to the normal fill, so a layout that sets one fill color uses
            // it for both states.
            val fillColorOK = typedArray.getColor(R.styleable.PolygonView_polygonFillColorOK, fillColor)
            hasFillColorOK = fillColorOK != Color.TRANSPARENT
            fillPaintOK.color = fillColorOK

            val strokeColorOK = typedArray.getColor(R.styleable.PolygonView_polygonStrokeColorOK, strokeColor)
            strokePaintOK.color = strokeColorOK

            val radius = typedArray.getDimension(R.styleable.PolygonView_polygonRoundedCornersRadius, resources.getDimension(R.dimen.polygon_stroke_radius))
            // A single effect is shared by all five paints. updateAutoSnapPath later wraps it for
            // the progress stroke.
            cornerPathEffect = CornerPathEffect(radius)
            strokePaintOK.pathEffect = cornerPathEffect
            fillPaintOK.pathEffect = cornerPathEffect
            fillPaint.pathEffect = cornerPathEffect
            strokePaint.pathEffect = cornerPathEffect
            autoSnapPaint.pathEffect = cornerPathEffect

            val strokeWidth = typedArray.getDimension(R.styleable.PolygonView_polygonStrokeWidth, resources.getDimension(R.dimen.polygon_stroke_width))
            val autoSnapWidth = typedArray.getDimension(R.styleable.PolygonView_polygonAutoSnapStrokeWidth, resources.getDimension(R.dimen.polygon_autosnap_stroke_width))
            val color = typedArray.getColor(R.styleable.PolygonView_polygonAutoSnappingProgressStrokeColor, autoSnapPaint.color)
            autoSnapPaint.strokeWidth = autoSnapWidth
            autoSnapPaint.color = color
            strokePaint.strokeWidth = strokeWidth
            strokePaintOK.strokeWidth = strokeWidth

            this.drawShadows = typedArray.getBoolean(R.styleable.PolygonView_drawShadow, false)

            // Must run after both fill flags are read, because shadows depend on them.
            updateShadows(this.drawShadows)
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            typedArray.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts the redraw tick only while attached. Without it, spring movement would not be
        // redrawn.
        frameAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        frameAnimator.cancel()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The helper gets the view bounds here and the rotation in updatePolygon, before it
        // converts polygons into coordinate arrays.
        helper.setLayout(0,0, w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Before the first non-empty polygon, and after an empty one, nothing is drawn.
        if (hasPolygon) {
            if (shouldFill) {
                canvas.drawPath(polygonPath, currentFillPaint)
            }

            canvas.drawPath(polygonPath, currentStrokePaint)
            // Empty while progress is 0, so this draws nothing outside an auto snap.
            canvas.drawPath(autoSnapPath, autoSnapPaint)
        }
    }

    private fun updateShadows(drawShadows: Boolean) {
        // Shadows are applied only when no fill color is set.
        if (!hasFillColor && drawShadows) {
            // A 35 px black glow with no offset, only on the stroke paint whose state has no fill.
            strokePaint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            strokePaint.clearShadowLayer()
        }

        if (!hasFillColorOK && drawShadows) {
            strokePaintOK.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            strokePaintOK.clearShadowLayer()
        }
    }

    override fun onAutoSnappingIn(ms: Long) {
        // Posted so that animators are started on the UI thread.
        post {
            startAutoSnapAnimation(ms)
        }
    }


    override fun onAutoSnappingCanceled() {
        resetAutoSnapping()
    }

    override fun onAutoSnappingFinished() {
        resetAutoSnapping()
    }

    private fun startAutoSnapAnimation(ms: Long) {
        // Ignores repeated countdown announcements while either phase runs, so the stroke does not
        // restart.
        if (
            !autoSnapAnimator.isRunning &&
            !finalizeAnimator.isRunning &&
            autoSnapProgressEnabled
        ) {
            autoSnapAnimator.duration = ms
            autoSnapAnimator.start()
        }
    }

    private fun resetAutoSnapping() {
        post { clearAutoSnapState() }
    }

    private fun clearAutoSnapState() {
        // Cleared first so detector results are accepted again. The cancels that follow may
        // briefly set it again through the countdown end callback, and the posted clear after
        // finalizing resets it.
        isAutoSnapping = false

        autoSnapAnimator.cancel()
        finalizeAnimator.cancel()
        autoSnappingProgress = 0
        invalidate()
    }

    private fun onAutoSnapUpdate(animation: ValueAnimator) {
        if (visibility == VISIBLE && autoSnapProgressEnabled) {
            // Stores the value for frame ticks too. The path is rebuilt here, and the frame
            // animator handles invalidation.
            autoSnappingProgress = animation.animatedValue as Int
            updateAutoSnapPath(
                currentPoints,
                autoSnappingProgress
            )
        }
    }

    private fun onFinalizeUpdate(animation: ValueAnimator) {
        if (visibility == VISIBLE && autoSnapProgressEnabled) {
            autoSnappingProgress = animation.animatedValue as Int
            updateAutoSnapPath(
                currentPoints,
                autoSnappingProgress
            )
        }
    }

    /**
     * Takes effect on the next draw. The dash effect rebuilt in updateAutoSnapPath does not change
     * the color.
     */
    fun setAutoSnappingProgressStrokeColor(strokeColor: Int) {
        autoSnapPaint.color = strokeColor
        postInvalidate()
    }

    fun setAutoSnappingProgressStrokeWidth(strokeWidth: Int) {
        autoSnapPaint.strokeWidth = strokeWidth.toFloat()
        postInvalidate()
    }

    /**
     * Sets the corner radius of both polygons and of the auto snap progress stroke.
     *
     * @param cornerRadius radius in pixels as an integer.
     */
    fun setCornerRadius(cornerRadius: Int) {
        // Stored in cornerPathEffect too, so the next updateAutoSnapPath builds the dashed effect
        // with the new radius.
        val cornerEffect = CornerPathEffect(cornerRadius.toFloat())
        strokePaintOK.pathEffect = cornerEffect
        fillPaintOK.pathEffect = cornerEffect
        fillPaint.pathEffect = cornerEffect
        strokePaint.pathEffect = cornerEffect
        cornerPathEffect = cornerEffect
        autoSnapPaint.pathEffect = cornerEffect
        postInvalidate()
    }

    /**
     * Sets the stroke color of the default polygon.
     *
     * @param strokeColor ARGB color as an integer
     */
    fun setStrokeColor(@ColorInt strokeColor: Int) {
        strokePaint.color = strokeColor
        postInvalidate()
    }

    /**
     * Sets the stroke color of the polygon that is shown when the document
     * is really good.
     *
     * @param strokeColorOK ARGB color as an integer
     */
    fun setStrokeColorOK(@ColorInt strokeColorOK: Int) {
        strokePaintOK.color = strokeColorOK
        postInvalidate()
    }

    /**
     * Sets the stroke width of both polygons.
     *
     * @param strokeWidth stroke width in pixels
     */
    fun setStrokeWidth(strokeWidth: Int) {
        // Only the two polygon strokes change. The progress stroke width is set separately.
        strokePaint.strokeWidth = strokeWidth.toFloat()
        strokePaintOK.strokeWidth = strokeWidth.toFloat()
        postInvalidate()
    }

    fun setDrawShadows(drawShadows: Boolean) {
        this.drawShadows = drawShadows
        updateShadows(drawShadows)
        postInvalidate()
    }

    /**
     * Defines the fill color for the default polygon. A value of `Color.TRANSPARENT`
     * disables fill color.
     *
     * @param fillColor ARGB color as an integer (0xAARRGGBB); its alpha is scaled by [FILL_ALPHA_FACTOR]
     */
    fun setFillColor(@ColorInt fillColor: Int) {
        hasFillColor = fillColor != Color.TRANSPARENT
        // Takes the top byte as alpha and scales it, e.g. 0x80 (128) × 0.2 = 25.6, truncated to
        // 25.
        val fillAlpha = (fillColor shr 24 and 0xff) * FILL_ALPHA_FACTOR
        fillPaint.color = Color.argb(fillAlpha.toInt(), Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor))
        // Shadows depend on whether a fill exists, so they are reapplied after hasFillColor
        // changes.
        updateShadows(drawShadows)
        postInvalidate()
    }

    /**
     * Defines the fill color for the polygon that is shown when the document
     * is really good. A value of `Color.TRANSPARENT` disables fill color.
     *
     * @param fillColorOK ARGB color as an integer (0xAARRGGBB); its alpha is scaled by [FILL_ALPHA_FACTOR]
     */
    fun setFillColorOK(@ColorInt fillColorOK: Int) {
        hasFillColorOK = fillColorOK != Color.TRANSPARENT
        val fillAlpha = (fillColorOK shr 24 and 0xff) * FILL_ALPHA_FACTOR
        fillPaintOK.color = Color.argb(fillAlpha.toInt(), Color.red(fillColorOK), Color.green(fillColorOK), Color.blue(fillColorOK))
        updateShadows(drawShadows)
        postInvalidate()
    }

    /**
     * Updates the polygon's status and coordinates. When no polygon's coordinates are provided,
     * then the polygon view won't be shown.
     *
     * @param detectionStatus see [DetectionStatus] for details.
     * @param frameOrientation orientation of the frame.
     * @param polygon coordinates of the detected polygon.
     */
    fun updatePolygon(
        detectionStatus: DetectionStatus,
        frameOrientation: Int,
        polygon: List<PointF>
    ) {
        this.detectionStatus = detectionStatus

        // Paints and the fill flag are chosen per frame, so the outline switches looks as soon as
        // the status turns OK or stops being OK.
        currentFillPaint =
            if (detectionStatus == DetectionStatus.OK) fillPaintOK else fillPaint
        currentStrokePaint =
            if (detectionStatus == DetectionStatus.OK) strokePaintOK else strokePaint
        shouldFill = if (detectionStatus == DetectionStatus.OK) hasFillColorOK else hasFillColor

        // Rotation must be set before animateToPolygon converts points, or the new targets would
        // use the previous orientation.
        helper.setRotation(frameOrientation)

        this.polygon = polygon

        // An empty polygon only hides the outline. The springs and currentPoints keep their last
        // values.
        if (this.polygon.isEmpty()) {
            this.hasPolygon = false
        }
        else {
            animateToPolygon(newPolygon = polygon)
        }
    }


    /**
     * Animates transition from current polygon state to a new one.
     */
    private fun animateToPolygon(newPolygon: List<PointF>) {
        // When no polygon was shown, the current points jump straight to the new shape, so the
        // springs do not sweep in from the old corners or the unit square.
        if (!hasPolygon) {
            helper.polygonToPoints(newPolygon, currentPoints)
        }
        this.hasPolygon = true

        helper.polygonToPoints(newPolygon, targetPoints)
        // animateToFinalPosition retargets running springs and starts idle ones, so updates that
        // come quickly keep the motion continuous.
        animators.forEachIndexed { index, springAnimation ->
            springAnimation.animateToFinalPosition(
                targetPoints[index]
            )
        }
    }


    private fun updateAutoSnapPath(autoSnapPoints: FloatArray, progress: Int) {
        polygonPath.rewind()
        // Expects at least one x,y pair. currentPoints always holds eight values, giving a closed
        // quadrilateral.
        polygonPath.moveTo(autoSnapPoints[0], autoSnapPoints[1])
        var i = 2

        while (i < autoSnapPoints.size) {
            polygonPath.lineTo(autoSnapPoints[i], autoSnapPoints[i + 1])
            i += 2
        }

        polygonPath.close()
        // Measures the closed outline's full perimeter, which sets the dash lengths.
        val polygonLength = PathMeasure(polygonPath, false).length
        autoSnapPath.rewind()
        val visibleProgressFraction = progress / MAX_PROGRESS_FLOAT

        if (progress > 0) {
            autoSnapPath.addPath(polygonPath)
            // One visible dash as long as the progress share of the perimeter, then a gap as long
            // as the whole perimeter, so only one partial stroke appears, e.g. perimeter 2000 at
            // progress 450 draws 900 px. Wrapping cornerPathEffect keeps the rounded corners.
            autoSnapPaint.pathEffect =
                ComposePathEffect(
                    DashPathEffect(
                        floatArrayOf(polygonLength * visibleProgressFraction, polygonLength),
                        0f
                    ), cornerPathEffect
                )
            autoSnapPath.rLineTo(0f, 0f)
        }
    }

    @Suppress("RecursivePropertyAccessor")
    class CoordinateProperty(private val coordinate: Int) : FloatPropertyCompat<PolygonView>("coordinate" + coordinate) {
        override fun setValue(view: PolygonView, value: Float) {
            // The index maps straight into currentPoints: even indices are x, odd indices are y.
            view.currentPoints[coordinate] = value
        }

        override fun getValue(view: PolygonView): Float {
            return view.currentPoints[coordinate]
        }

    }
}
