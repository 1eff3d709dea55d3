/*
 * Hosts the scanner camera and ties it to an ICameraView.ViewModel. attachViewModel registers a
 * contour detector frame handler whose results feed the polygon, the detection status and the
 * auto-snapping controller. It also collects the view model's flows to drive camera resume and
 * pause, flash, shutter sound, finder aspect ratios and the hint. A snap comes from the shutter
 * button, the snapEvent flow or the controller, and the picture goes to pageSnapped.
 * attachViewModel must run once the view is attached to a lifecycle owner and before any frame
 * result arrives, because the controller and showHint read the lateinit viewModel.
 */
package io.gallero.sdk.ui.view.camera

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.ui.PolygonView
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.widget.CancelView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The finder document scanner's camera: runs the view model's contour detector on each frame, shows
 * the page's polygon and a hint for its detection status, and snaps a picture when the user presses
 * the shutter or, with auto-snapping, when the page has lain well in view for a moment.
 */
class DocumentScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), ICameraView {

    /**
     * Inflation must come before the property initializers below, which run in declaration order
     * and look up children of the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_document_scanner_view, this, true)
    }

    val galleroCameraView: GalleroCameraContainerView = requireViewById(R.id.gallero_camera_view)
    val polygonView: PolygonView = requireViewById(R.id.polygonView)
    val hintTextView: TextView = requireViewById(R.id.hintTextView)
    private val shutterButton: View = requireViewById(R.id.shutterBtn)
    private val permissionView: View = requireViewById(R.id.camera_permission_view)

    /** The hint shown while the page lies well in view; the default one when null. */
    var textHintOK: String? = null

    /**
     * Set by attachViewModel; the auto-snapping controller and showHint read it, so neither may
     * run before that call.
     */
    private lateinit var viewModel: ICameraView.ViewModel

    /** Snaps on its own while the page's detection status is OK (or only its aspect ratio is off, when ignored). */
    private val autoSnappingController = object : BaseAutoSnappingController<DetectionStatus>(galleroCameraView) {
        // A rejected status calls resetPredicates and returns false without running the base
        // predicates; only accepted statuses reach super.
        override fun runPredicates(param: DetectionStatus): Boolean {
            val accepted = param == DetectionStatus.OK ||
                (param == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO && viewModel.ignoreBadAspectRatio.value)
            if (!accepted) resetPredicates()
            return accepted && super.runPredicates(param)
        }

        override fun detach() = Unit
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        galleroCameraView.cameraModule = cameraModule
    }

    override fun attachViewModel(viewModel: ICameraView.ViewModel) {
        this.viewModel = viewModel
        autoSnappingController.stateListener = polygonView
        // The handler runs viewModel.scanner on the camera's frames, and every handler added below
        // receives each frame's result.
        val frameHandler = ContourDetectorFrameHandler.attach(galleroCameraView, viewModel.scanner)
        frameHandler.addResultHandler(polygonView.contourDetectorResultHandler)
        // A success updates the hint flow and offers its status to the auto-snapping controller; a
        // failure is treated as an invalid license.
        frameHandler.addResultHandler { result ->
            when (result) {
                is FrameHandlerResult.Success -> {
                    viewModel.updateDetectionStatus(result.value.detectionStatus)
                    autoSnappingController.trySnap(result.value.detectionStatus)
                }
                is FrameHandlerResult.Failure -> viewModel.onLicenseInvalid()
            }
            false
        }
        galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) = viewModel.pageSnapped(image, captureInfo)
        })
        // Each camera opening clears the scanner's polygon history through onCameraOpened.
        galleroCameraView.setCameraOpenCallback { viewModel.onCameraOpened() }
        shutterButton.setOnClickListener { snap() }
        requireViewById<CancelView>(R.id.cancelView).setOnClickListener { viewModel.onCancelClicked() }
        requireViewById<View>(R.id.flash_icon).setOnClickListener { viewModel.onFlashClicked() }
        requireViewById<View>(R.id.autoSnapBtn).setOnClickListener { viewModel.onAutoSnappingClicked() }

        // The !! throws if the view has no lifecycle owner yet, so in an activity attachViewModel
        // must be called after setContentView.
        val scope = findViewTreeLifecycleOwner()!!.lifecycleScope
        // The camera runs only while cameraOpened is true, which the activity sets from the
        // permission state.
        viewModel.cameraOpened.onEach { if (it) galleroCameraView.onResume() else galleroCameraView.onPause() }.launchIn(scope)
        viewModel.flash.onEach { galleroCameraView.useFlash(it) }.launchIn(scope)
        viewModel.shutterSoundEnabled.onEach { galleroCameraView.setShutterSound(it) }.launchIn(scope)
        // One switch drives the controller, the polygon's progress and the button's selected state
        // together.
        viewModel.autoSnapping.onEach {
            autoSnappingController.isEnabled = it
            polygonView.autoSnapProgressEnabled = it
            requireViewById<View>(R.id.autoSnapBtn).isSelected = it
        }.launchIn(scope)
        // Null keeps the controller's current sensitivity.
        viewModel.autosnapSensitivity.onEach { sensitivity -> sensitivity?.let { autoSnappingController.setSensitivity(it) } }
            .launchIn(scope)
        viewModel.requiredAspectRatio.onEach { requireViewById<FinderOverlayView>(R.id.finder_overlay).setRequiredAspectRatios(it) }
            .launchIn(scope)
        // Frames stop while a snapped picture is stored, so no auto-snap fires meanwhile.
        viewModel.stopNewFrames.onEach { frameHandler.enabled = !it }.launchIn(scope)
        viewModel.pictureProcessing.onEach { shutterButton.isEnabled = !it }.launchIn(scope)
        // Each frame's status updates the hint; the flow keeps only the newest status when the
        // hint lags behind.
        viewModel.detectionStatus.onEach(::showHint).launchIn(scope)
        viewModel.snapEvent.onEach { snap() }.launchIn(scope)
        // Read only once here, so shutterButtonHidden must be set before attaching.
        shutterButton.visibility = if (viewModel.shutterButtonHidden) View.GONE else View.VISIBLE
    }

    /**
     * The permission overlay covers the camera until permission is granted; its button asks the
     * permission view model to activate the permission.
     */
    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        requireViewById<View>(R.id.enable_camera_btn).setOnClickListener { viewModel.onActivateCameraPermission() }
        viewModel.cameraPermissionGranted.onEach { permissionView.visibility = if (it) View.GONE else View.VISIBLE }
            .launchIn(findViewTreeLifecycleOwner()!!.lifecycleScope)
    }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    /**
     * NONE leaves the camera's orientation unchanged.
     */
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> galleroCameraView.lockToLandscape(true)
            CameraOrientationMode.NONE -> Unit
        }
    }

    private fun snap() {
        // Ignored while a picture is still being stored, whichever source triggered the snap.
        if (!viewModel.pictureProcessing.value) galleroCameraView.takePicture(false, false)
    }

    /** The hint for the page's detection status; shown while auto-snapping is on or guidance is forced. */
    private fun showHint(status: DetectionStatus) {
        // The when covers every DetectionStatus value, so adding a value stops this compiling
        // until it gets a hint.
        val hint = when (status) {
            DetectionStatus.OK -> textHintOK ?: context.getString(R.string.dont_move_hint)
            DetectionStatus.OK_BUT_TOO_SMALL -> context.getString(R.string.too_small_hint)
            DetectionStatus.OK_BUT_BAD_ANGLES -> context.getString(R.string.bad_angles_hint)
            DetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> context.getString(R.string.bad_aspect_ratio_hint)
            DetectionStatus.OK_OFF_CENTER -> context.getString(R.string.off_center_hint)
            DetectionStatus.ERROR_NOTHING_DETECTED -> context.getString(R.string.nothing_detected_hint)
            DetectionStatus.ERROR_TOO_DARK -> context.getString(R.string.too_dark_hint)
            DetectionStatus.ERROR_TOO_NOISY -> context.getString(R.string.too_noisy_hint)
        }
        hintTextView.text = hint
        // The text is always set, but it shows only with auto-snapping on or guidance forced;
        // manual snapping without forced guidance hides it.
        hintTextView.visibility =
            if (viewModel.autoSnapping.value || viewModel.forceUserGuidance.value) View.VISIBLE else View.GONE
    }
}
