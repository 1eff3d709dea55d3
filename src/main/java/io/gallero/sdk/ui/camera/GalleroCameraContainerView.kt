/*
 * Runs one framework camera inside a frame layout. openCamera picks the camera, works out how its
 * frames are turned and sets the preview and picture sizes, focus, flash and zoom. startPreview
 * begins once both the camera and the preview surface exist. Each preview frame is offered,
 * together with the finder and the visible part mapped into frame coordinates, to the frame
 * handlers on one worker thread. takePicture optionally focuses first, and onPictureTaken restarts
 * the preview and passes the JPEG bytes on. Settings made while the camera is closed are kept in
 * fields and applied at the next open.
 */
package io.gallero.sdk.ui.camera

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.example.gallero_lib_complete.R
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The SDK's camera view on the framework camera ([android.hardware.Camera]). It shows the preview in
 * a [SurfaceView] behind its other children, turns every preview frame into a [FrameHandler.Frame]
 * for the attached frame handlers (on a worker thread; frames that come while the handlers are busy
 * are skipped) and each picture into [PictureCallback.onPictureTaken].
 *
 * The camera opens on [onResume] and closes on [onPause] / [onCloseCamera]; with
 * [CameraType.CAMERA_X] and a lifecycle owner, the owner's lifecycle does both.
 * The finder is the [FinderOverlayView] named by the `finder_view_id` attribute, else the first
 * one among the children.
 */
open class GalleroCameraContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IGalleroCameraView {

    /**
     * Both types run on the framework camera here; CAMERA_X only lets the lifecycle owner's resume
     * and pause open and close it.
     */
    enum class CameraType {
        CAMERA_X,
        CWAC_CAMERA
    }

    /**
     * Shows the preview. It is added as child 0 in init, so it is drawn behind the finder and the
     * other children.
     */
    private val preview = SurfaceView(context)
    private val finderViewId: Int

    /**
     * Copy-on-write lists, since the frame handlers are iterated on the worker thread while
     * listeners may change elsewhere; each loop sees a fixed snapshot.
     */
    private val frameHandlers = CopyOnWriteArrayList<FrameHandler>()
    private val pictureCallbacks = CopyOnWriteArrayList<PictureCallback>()
    private val cameraStateCallbacks = CopyOnWriteArrayList<CameraStateCallback>()
    private val takePictureCallbacks = CopyOnWriteArrayList<CameraTakePictureCallback>()

    /**
     * One daemon thread, so frames are handled in order and one at a time, and the thread does not
     * keep the process alive.
     */
    private val frameExecutor = Executors.newSingleThreadExecutor { Thread(it, "camera-frames").apply { isDaemon = true } }
    /**
     * True while a frame is being handled; frames arriving meanwhile are dropped rather than
     * queued.
     */
    private val handlingFrame = AtomicBoolean(false)

    private var cameraType = CameraType.CWAC_CAMERA
    private var lifecycleOwner: LifecycleOwner? = null
    private var previewMode = CameraPreviewMode.FILL_IN
    private var cameraOpenCallback: CameraOpenCallback? = null
    private var shutterSound = true
    private var flash = false
    /**
     * Requested zoom ratio; kept while the camera is closed and applied again by openCamera.
     */
    private var zoom = 1f
    private var autoFocusOnTouch = false
    private var pinchToZoom = false
    private var pinchToZoomListener: ((Float) -> Unit)? = null

    /**
     * The zoom ratios the open camera offers, or null while no camera is open.
     */
    var supportedZoomRange: ZoomRange? = null
        private set

    /**
     * Switching modules while a camera is open reopens it at once; while closed, the new value
     * only affects the next open.
     */
    var cameraModule: CameraModule = CameraModule.BACK
        set(value) {
            if (field == value) {
                return
            }
            field = value
            if (camera != null) {
                closeCamera()
                openCamera()
            }
        }

    private var camera: Camera? = null
    private var previewSize: Camera.Size? = null
    private var frameOrientation = 0
    private var frontFacing = false
    private var resumed = false
    private var surfaceReady = false
    private var previewing = false
    /**
     * Makes cameraOpenCallback fire once per open, and not again when the surface is recreated and
     * the preview restarts.
     */
    private var openReported = false
    private var takingPicture = false

    /**
     * The type is checked as each event arrives, so setCameraType may come before or after
     * setLifecycleOwner.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (cameraType == CameraType.CAMERA_X) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> onResume()
                Lifecycle.Event.ON_PAUSE -> onPause()
                else -> Unit
            }
        }
    }

    private val previewCallback = Camera.PreviewCallback { data, _ -> onPreviewFrame(data) }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // With no camera open there is no range, and nothing changes.
            val range = supportedZoomRange ?: return false
            // Example: zoom 2.0 with a scale factor of 1.1 asks for 2.2, clamped into the camera's
            // range, and applyZoom then picks a ratio the camera offers.
            setPhysicalZoom((zoom * detector.scaleFactor).coerceIn(range.minZoomRatio, range.maxZoomRatio))
            pinchToZoomListener?.invoke(zoom)
            return true
        }
    })

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.IGalleroCameraView)
        finderViewId = a.getResourceId(R.styleable.IGalleroCameraView_finder_view_id, View.NO_ID)
        a.recycle()

        // Surface creation and camera opening may come in either order: surfaceCreated tries
        // startPreview, which waits for an open camera, and openCamera tries it again.
        preview.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceReady = true
                startPreview()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceReady = false
                stopPreview()
            }
        })
        addView(preview, 0, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setCameraType(cameraType: CameraType) {
        this.cameraType = cameraType
    }

    /**
     * With [CameraType.CAMERA_X] the camera follows this owner's lifecycle: it opens on resume and
     * closes on pause.
     */
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        // Detaches the previous owner, so only one lifecycle drives the camera. A lifecycle that
        // is already resumed delivers the missed events to the new observer, so with CAMERA_X the
        // camera opens right away.
        this.lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    fun setPreviewMode(previewMode: CameraPreviewMode) {
        this.previewMode = previewMode
        requestLayout()
    }

    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }

    fun setShutterSound(enabled: Boolean) {
        shutterSound = enabled
        camera?.enableShutterSound(enabled)
    }

    fun useFlash(enabled: Boolean) {
        flash = enabled
        updateParameters { applyFlash(it) }
    }

    /**
     * Zoom as a ratio of the widest view, e.g. 2.0 for twice; the nearest ratio the camera offers
     * that does not exceed it is taken.
     */
    fun setPhysicalZoom(zoom: Float) {
        this.zoom = zoom
        updateParameters { applyZoom(it) }
    }

    fun setAutoFocusOnTouch(enabled: Boolean) {
        autoFocusOnTouch = enabled
    }

    /**
     * Lets two fingers zoom the camera; [listener] gets each new zoom ratio.
     */
    fun setPinchToZoom(enabled: Boolean, listener: ((Float) -> Unit)? = null) {
        pinchToZoom = enabled
        pinchToZoomListener = listener
    }

    fun lockToPortrait(lock: Boolean) {
        lockOrientation(lock, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    fun lockToLandscape(lock: Boolean) {
        lockOrientation(lock, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    /**
     * Repeated calls are ignored until onPause. The state callbacks are told even when no camera
     * could be opened, since openCamera only logs failures.
     */
    fun onResume() {
        if (resumed) {
            return
        }
        resumed = true
        openCamera()
        cameraStateCallbacks.forEach { it.onResume() }
    }

    fun onPause() {
        if (!resumed) {
            return
        }
        resumed = false
        closeCamera()
        cameraStateCallbacks.forEach { it.onPause() }
    }

    fun onCloseCamera() {
        onPause()
    }

    override fun addPictureCallback(pictureCallback: PictureCallback) {
        pictureCallbacks.addIfAbsent(pictureCallback)
    }

    override fun removePictureCallback(pictureCallback: PictureCallback) {
        pictureCallbacks.remove(pictureCallback)
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        cameraStateCallbacks.addIfAbsent(cameraStateCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.addIfAbsent(cameraTakePictureCallback)
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        frameHandlers.addIfAbsent(frameHandler)
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        frameHandlers.remove(frameHandler)
    }

    /**
     * Cancels a running touch focus first, then takes continuous picture focus, else continuous
     * video; with neither, the focus mode stays as it is.
     */
    override fun continuousFocus() {
        val cam = camera ?: return
        cam.cancelAutoFocus()
        updateParameters { params ->
            listOf(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                .firstOrNull { it in params.supportedFocusModes.orEmpty() }
                ?.let { params.focusMode = it }
        }
    }

    /**
     * Takes a picture unless the preview is not running or a picture is already being taken; then
     * the take-picture callbacks are told it is cancelled.
     */
    override fun takePicture(acquireFocus: Boolean, isAutoSnapped: Boolean) {
        val cam = camera
        if (cam == null || !previewing || takingPicture) {
            takePictureCallbacks.forEach { it.onTakePictureCancelled() }
            return
        }
        takingPicture = true
        takePictureCallbacks.forEach { it.onTakePictureRequested() }
        // Runs later when focusing first, so it checks that the same camera is still open; a close
        // or module switch in between cancels the picture.
        val capture = {
            if (camera === cam) {
                // Cleared before the capture, so touches and further takePicture calls are refused
                // until onPictureTaken restarts the preview.
                previewing = false
                cam.takePicture(null, null) { data, _ -> onPictureTaken(cam, data, isAutoSnapped) }
            } else {
                takePictureCallbacks.forEach { it.onTakePictureCancelled() }
            }
        }
        // Focusing first switches to auto focus and captures from the focus callback, whatever its
        // success; continuous focus is not restored here.
        if (acquireFocus && Camera.Parameters.FOCUS_MODE_AUTO in cam.parameters.supportedFocusModes.orEmpty()) {
            updateParameters { it.focusMode = Camera.Parameters.FOCUS_MODE_AUTO }
            cam.autoFocus { _, _ -> capture() }
        } else {
            capture()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val cam = camera
        // Touches go to the base class unless a gesture is enabled and the preview runs; otherwise
        // true keeps the rest of the gesture coming here.
        if (!(autoFocusOnTouch || pinchToZoom) || cam == null || !previewing) {
            return super.onTouchEvent(event)
        }
        if (pinchToZoom) {
            scaleDetector.onTouchEvent(event)
        }
        if (autoFocusOnTouch && event.action == MotionEvent.ACTION_UP && !scaleDetector.isInProgress) {
            focusAt(cam, event.x, event.y)
        }
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The base layout sizes the surface to this view; it is then measured and placed again at
        // the preview bounds, which may reach past this view's edges.
        super.onLayout(changed, left, top, right, bottom)
        val bounds = previewBounds()
        preview.measure(
            MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY)
        )
        preview.layout(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    private fun openCamera() {
        if (camera != null) {
            return
        }
        val wantFront = cameraModule == CameraModule.FRONT
        val info = Camera.CameraInfo()
        // Takes the first camera whose facing matches the module. With none, or if opening throws,
        // it logs and leaves camera null.
        val id = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == wantFront
        } ?: run {
            Log.w(TAG, "No camera for $cameraModule")
            return
        }
        val cam = try {
            Camera.open(id)
        } catch (e: RuntimeException) {
            Log.e(TAG, "Camera $id does not open", e)
            return
        }
        frontFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
        val degrees = displayRotationDegrees()
        // Example: a back camera mounted at 90 with the display at 0 gives (90 - 0 + 360) % 360 =
        // 90, and with the display at 90 it gives 0. A front camera at 270 with the display at 0
        // gives 270, and its mirrored preview is set to (360 - 270) % 360 = 90.
        frameOrientation = if (frontFacing) (info.orientation + degrees) % 360 else (info.orientation - degrees + 360) % 360
        cam.setDisplayOrientation(if (frontFacing) (360 - frameOrientation) % 360 else frameOrientation)

        val params = cam.parameters
        // The preview size is capped near full HD; the picture size is the largest offered.
        val size = choosePreviewSize(params.supportedPreviewSizes)
        params.setPreviewSize(size.width, size.height)
        params.previewFormat = ImageFormat.NV21
        params.supportedPictureSizes?.maxByOrNull { it.width * it.height }?.let { params.setPictureSize(it.width, it.height) }
        listOf(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
            .firstOrNull { it in params.supportedFocusModes.orEmpty() }
            ?.let { params.focusMode = it }
        applyFlash(params)
        applyZoom(params)
        cam.parameters = params
        // Zoom ratios come in hundredths, so a list from 100 to 400 gives 1.0 to 4.0. Without zoom
        // support the range is 1 to 1, so pinching has no effect.
        supportedZoomRange = if (params.isZoomSupported) {
            ZoomRange(params.zoomRatios.first() / 100f, params.zoomRatios.last() / 100f)
        } else {
            ZoomRange(1f, 1f)
        }
        cam.enableShutterSound(shutterSound)

        camera = cam
        previewSize = size
        openReported = false
        // previewSize changes the bounds, so layout runs again. startPreview runs now if the
        // surface exists; otherwise surfaceCreated starts it.
        requestLayout()
        startPreview()
    }

    private fun closeCamera() {
        val cam = camera ?: return
        // The field is cleared first, so a pending focus capture or picture sees a different
        // camera and skips this one; the preview callback is removed before release.
        camera = null
        supportedZoomRange = null
        previewing = false
        takingPicture = false
        cam.setPreviewCallback(null)
        cam.stopPreview()
        cam.release()
    }

    private fun startPreview() {
        val cam = camera
        // Needs both a camera and a surface. If the surface cannot be set, previewing stays false
        // and nothing is reported.
        if (cam == null || !surfaceReady || previewing) {
            return
        }
        try {
            cam.setPreviewDisplay(preview.holder)
        } catch (e: java.io.IOException) {
            Log.e(TAG, "Preview display is not set", e)
            return
        }
        cam.setPreviewCallback(previewCallback)
        cam.startPreview()
        previewing = true
        if (!openReported) {
            openReported = true
            cameraOpenCallback?.onCameraOpened()
        }
    }

    private fun stopPreview() {
        // Keeps the camera open, and openReported stays set, so a recreated surface is not
        // reported as a new open.
        camera?.stopPreview()
        previewing = false
    }

    private fun onPreviewFrame(data: ByteArray?) {
        val size = previewSize
        // compareAndSet comes last, so only a frame that will be dispatched takes the busy flag;
        // taken earlier, an early return would leave it set for good.
        if (data == null || size == null || frameHandlers.isEmpty() || !handlingFrame.compareAndSet(false, true)) {
            return
        }
        val frameToView = frameToViewMatrix(size)
        // Inverting the frame-to-view mapping brings view rectangles into frame pixels; mapRect
        // keeps the bounding box of the turned rectangle.
        val viewToFrame = Matrix().also { frameToView.invert(it) }
        val frameBounds = RectF(0f, 0f, size.width.toFloat(), size.height.toFloat())

        val finderRect = finderRectInView()?.let { rect ->
            viewToFrame.mapRect(rect)
            if (rect.intersect(frameBounds)) Rect(rect.left.roundToInt(), rect.top.roundToInt(), rect.right.roundToInt(), rect.bottom.roundToInt()) else null
        }
        // The part of the frame the view shows, as fractions of the frame size. Example: a 1920 x
        // 1080 frame turned 90 that fills a 1080 x 2340 view shows frame y of about 97 to 983,
        // giving roughly (0, 0.09, 1, 0.91).
        val visibleRect = RectF(0f, 0f, width.toFloat(), height.toFloat()).let { rect ->
            viewToFrame.mapRect(rect)
            rect.intersect(frameBounds)
            RectF(rect.left / size.width, rect.top / size.height, rect.right / size.width, rect.bottom / size.height)
        }
        val frame = FrameHandler.Frame(data, size.width, size.height, frameOrientation, finderRect, visibleRect, 0, 0)
        // Handlers are asked in order until one returns true. The flag is cleared in finally, so a
        // throwing handler does not stop later frames.
        frameExecutor.execute {
            try {
                for (handler in frameHandlers) {
                    if (handler.processFrame(frame)) {
                        break
                    }
                }
            } finally {
                handlingFrame.set(false)
            }
        }
    }

    private fun onPictureTaken(cam: Camera, data: ByteArray?, isAutoSnapped: Boolean) {
        takingPicture = false
        if (camera === cam) {
            // The framework camera stops its preview for a picture.
            startPreview()
        }
        if (data == null) {
            takePictureCallbacks.forEach { it.onTakePictureCancelled() }
            return
        }
        val captureInfo = CaptureInfo(frameOrientation, isAutoSnapped)
        pictureCallbacks.forEach { it.onPictureTaken(data, captureInfo) }
    }

    /**
     * Maps the touched point back into frame pixels and then into focus area units; without focus
     * area support only the mode is switched.
     */
    private fun focusAt(cam: Camera, x: Float, y: Float) {
        val size = previewSize ?: return
        val params = cam.parameters
        if (Camera.Parameters.FOCUS_MODE_AUTO !in params.supportedFocusModes.orEmpty()) {
            return
        }
        params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        if (params.maxNumFocusAreas > 0) {
            // Focus areas are in -1000..1000 over the whole frame.
            val point = floatArrayOf(x, y)
            Matrix().also { frameToViewMatrix(size).invert(it) }.mapPoints(point)
            // Example: a touch mapping to the frame centre gives the area (-100, -100, 100, 100);
            // at the right frame edge 1000 is clamped to 900, so the box ends at 1000.
            val cx = (point[0] / size.width * 2000 - 1000).roundToInt().coerceIn(-900, 900)
            val cy = (point[1] / size.height * 2000 - 1000).roundToInt().coerceIn(-900, 900)
            params.focusAreas = listOf(Camera.Area(Rect(cx - 100, cy - 100, cx + 100, cy + 100), 1000))
        }
        cam.parameters = params
        // Any running focus is cancelled before the new one starts. The result is ignored, and
        // auto focus stays until continuousFocus.
        cam.cancelAutoFocus()
        cam.autoFocus { _, _ -> }
    }

    private fun updateParameters(block: (Camera.Parameters) -> Unit) {
        // Read, change and write back; with no camera it does nothing, and the field's value
        // applies at the next open.
        val cam = camera ?: return
        val params = cam.parameters
        block(params)
        cam.parameters = params
    }

    private fun applyFlash(params: Camera.Parameters) {
        val modes = params.supportedFlashModes.orEmpty()
        val mode = if (flash) {
            // When on, torch is preferred over on; a mode the camera does not offer is left
            // unchanged.
            listOf(Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON).firstOrNull { it in modes }
        } else {
            Camera.Parameters.FLASH_MODE_OFF.takeIf { it in modes }
        }
        mode?.let { params.flashMode = it }
    }

    private fun applyZoom(params: Camera.Parameters) {
        if (!params.isZoomSupported) {
            return
        }
        // Example: zoom 2.2 gives 220, and with ratios 100, 150, 200, 250 it picks 200 at index 2.
        // Below the smallest ratio, -1 is coerced to index 0.
        val wanted = (zoom * 100).roundToInt()
        params.zoom = params.zoomRatios.indexOfLast { it <= wanted }.coerceAtLeast(0)
    }

    /**
     * The largest preview size up to full HD, else the smallest.
     */
    private fun choosePreviewSize(sizes: List<Camera.Size>): Camera.Size {
        // Example: 3840 x 2160, 1920 x 1080 and 1280 x 720 give 1920 x 1080, whose area equals the
        // cap. An empty list makes last() throw.
        val byArea = sizes.sortedByDescending { it.width * it.height }
        return byArea.firstOrNull { it.width * it.height <= MAX_PREVIEW_PIXELS } ?: byArea.last()
    }

    /**
     * Where the preview sits in this view: centred, scaled to cover the view ([CameraPreviewMode.FILL_IN])
     * or to fit into it ([CameraPreviewMode.FIT_IN]).
     */
    private fun previewBounds(): Rect {
        // Before a camera is open, the surface fills the view. Example: a 1920 x 1080 preview
        // turned 90 in a 1080 x 2340 view becomes 1316 x 2340 at left -118 with FILL_IN, and 1080
        // x 1920 at top 210 with FIT_IN.
        val size = previewSize ?: return Rect(0, 0, width, height)
        val turned = frameOrientation % 180 != 0
        val shownWidth = (if (turned) size.height else size.width).toFloat()
        val shownHeight = (if (turned) size.width else size.height).toFloat()
        val scale = if (previewMode == CameraPreviewMode.FILL_IN) {
            max(width / shownWidth, height / shownHeight)
        } else {
            min(width / shownWidth, height / shownHeight)
        }
        val w = (shownWidth * scale).roundToInt()
        val h = (shownHeight * scale).roundToInt()
        return Rect((width - w) / 2, (height - h) / 2, (width - w) / 2 + w, (height - h) / 2 + h)
    }

    /**
     * Maps frame pixels to this view's pixels: turned upright, mirrored for the front camera, and
     * scaled onto the preview's bounds.
     */
    private fun frameToViewMatrix(size: Camera.Size): Matrix {
        val bounds = previewBounds()
        val turned = frameOrientation % 180 != 0
        val shownWidth = if (turned) size.height else size.width
        val shownHeight = if (turned) size.width else size.height
        // Centres the frame on the origin, turns it, mirrors it for the front camera, scales it to
        // the bounds and moves it to their centre; its inverse maps view points to frame points.
        return Matrix().apply {
            postTranslate(-size.width / 2f, -size.height / 2f)
            postRotate(frameOrientation.toFloat())
            if (frontFacing) {
                postScale(-1f, 1f)
            }
            postScale(bounds.width().toFloat() / shownWidth, bounds.height().toFloat() / shownHeight)
            postTranslate(bounds.exactCenterX(), bounds.exactCenterY())
        }
    }

    private fun finderRectInView(): RectF? {
        // Looked up on every frame: by the attribute's id, else by a depth-first search; a found
        // view of another type also falls back to the search.
        val finder = (if (finderViewId != View.NO_ID) findViewById<View>(finderViewId) else null) as? FinderOverlayView
            ?: findFinder(this)
            ?: return null
        val rect = finder.finderRect ?: return null
        val finderOrigin = IntArray(2).also { finder.getLocationInWindow(it) }
        val origin = IntArray(2).also { getLocationInWindow(it) }
        // finderRect is in the finder's own pixels; the difference between the window positions
        // moves it into this view's pixels.
        return RectF(rect).apply { offset((finderOrigin[0] - origin[0]).toFloat(), (finderOrigin[1] - origin[1]).toFloat()) }
    }

    private fun findFinder(group: ViewGroup): FinderOverlayView? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is FinderOverlayView) {
                return child
            }
            if (child is ViewGroup) {
                findFinder(child)?.let { return it }
            }
        }
        return null
    }

    @Suppress("DEPRECATION")
    private fun displayRotationDegrees(): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
    }

    private fun lockOrientation(lock: Boolean, orientation: Int) {
        var ctx: Context? = context
        // A view outside any Activity locks nothing. Unlocking sets an unspecified orientation,
        // not the previous one.
        while (ctx is ContextWrapper && ctx !is Activity) {
            ctx = ctx.baseContext
        }
        (ctx as? Activity)?.requestedOrientation = if (lock) orientation else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    companion object {
        private const val TAG = "GalleroCameraView"
        private const val MAX_PREVIEW_PIXELS = 1920 * 1080
    }
}
