/*
 * Builds the card camera screen from its inflated layout and connects it to a view model.
 * attachViewModel puts the scanner's frame handler on the camera container. Every frame result
 * goes to the view model, and a successful one also updates the status text. The view model's
 * flows, collected in the view tree owner's lifecycle scope, open and pause the camera, switch the
 * flash and turn the frame handler on or off. attachViewModel and attachPermissionViewModel need a
 * lifecycle owner set on this view or one of its parents, so they must be called once that holds.
 */
package io.gallero.sdk.ui.view.hic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import io.gallero.ehicscanner.model.EhicDetectionStatus
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScannerFrameHandler
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.widget.CancelView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The health insurance card screen's camera: films while the view model's camera is opened, runs its
 * scanner on each frame until [IHealthInsuranceCardCameraView.ViewModel.stopNewFrames] is set, and shows
 * the finder with its hint, the last frame's detection status and, without the camera permission, the
 * permission placeholder.
 */
class HealthInsuranceCardCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IHealthInsuranceCardCameraView {

    /**
     * Property initializers and init blocks run in declaration order, so the layout must be
     * inflated here, above the fields. Moved below them, every requireViewById would throw.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_hic_camera_view, this, true)
    }

    /**
     * requireViewById throws if the ID is not in the inflated layout, so a renamed or missing view
     * fails at construction and not later as a null.
     */
    val galleroCameraView: GalleroCameraContainerView = requireViewById(R.id.gallero_camera_view)
    val finderOverlay: FinderOverlayView = requireViewById(R.id.finder_overlay)
    val cameraTopToolbar: View = requireViewById(R.id.cameraTopToolbar)
    val cancelView: CancelView = requireViewById(R.id.cancelView)
    val flashIcon: View = requireViewById(R.id.flash_icon)
    val finderDescription: TextView = requireViewById(R.id.finder_description)
    val statusText: TextView = requireViewById(R.id.hintTextView)
    val permissionView: View = requireViewById(R.id.camera_permission_view)
    val permissionDescription: TextView = requireViewById(R.id.camera_permission_description)
    val enableCameraButton: TextView = requireViewById(R.id.enable_camera_btn)

    /**
     * Runs after the fields are assigned, so finderOverlay and cameraTopToolbar exist. The finder
     * keeps to the card's ratio, and the toolbar is passed as its top safe area.
     */
    init {
        finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        finderOverlay.setViewAsTopSafeArea(cameraTopToolbar)
    }

    /** The text shown for each detection status; a status without one leaves the text as it is. */
    val detectionStatusTexts = mutableMapOf(
        EhicDetectionStatus.FAILED_DETECTION to context.getString(R.string.hic_detection_status_failed_detection_text),
        EhicDetectionStatus.FAILED_VALIDATION to context.getString(R.string.hic_detection_status_failed_validation_text),
        EhicDetectionStatus.SUCCESS to context.getString(R.string.hic_detection_status_success_text)
    )

    override fun setCameraModule(cameraModule: CameraModule) {
        galleroCameraView.cameraModule = cameraModule
    }

    /**
     * Both locks are set on every call. PORTRAIT gives (true, false), LANDSCAPE gives (false,
     * true), and any other mode clears both, so an earlier lock does not linger.
     */
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        galleroCameraView.lockToPortrait(cameraOrientationMode == CameraOrientationMode.PORTRAIT)
        galleroCameraView.lockToLandscape(cameraOrientationMode == CameraOrientationMode.LANDSCAPE)
    }

    /**
     * requireNotNull throws IllegalArgumentException when no lifecycle owner is found above the
     * view. The collection then lives as long as that owner's lifecycleScope.
     */
    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        enableCameraButton.setOnClickListener { viewModel.onActivateCameraPermission() }
        val scope = requireNotNull(findViewTreeLifecycleOwner()).lifecycleScope
        // Each emission overwrites the visibility: granted hides the placeholder and refused shows
        // it.
        viewModel.cameraPermissionGranted.onEach { permissionView.visibility = if (it) View.GONE else View.VISIBLE }.launchIn(scope)
    }

    override fun attachViewModel(viewModel: IHealthInsuranceCardCameraView.ViewModel) {
        // The handler reads frames from the camera container with the view model's scanner. Its
        // enabled flag is driven by stopNewFrames below.
        val frameHandler = HealthInsuranceCardScannerFrameHandler.attach(galleroCameraView, viewModel.scanner)
        frameHandler.addResultHandler { result ->
            if (result is FrameHandlerResult.Success) {
                // Only a Success result has a status to show, and a status missing from the map
                // leaves the text unchanged. post queues the change on the view's message queue,
                // so the TextView is updated on the UI thread whichever thread delivers the
                // result.
                detectionStatusTexts[result.value.status]?.let { text -> post { statusText.text = text } }
            }
            // Every result reaches the view model, errors included, whether or not a status text
            // was shown for it.
            viewModel.healthInsuranceCardScanned(result)
            false
        }
        cancelView.setOnClickListener { viewModel.onCancelClicked() }
        flashIcon.setOnClickListener { viewModel.onFlashClicked() }
        val scope = requireNotNull(findViewTreeLifecycleOwner()).lifecycleScope
        // true resumes the camera container and false pauses it. Each emission acts again, so
        // repeated values repeat the call.
        viewModel.cameraOpened.onEach { if (it) galleroCameraView.onResume() else galleroCameraView.onPause() }.launchIn(scope)
        viewModel.flash.onEach { galleroCameraView.useFlash(it) }.launchIn(scope)
        // Inverted: stopNewFrames true disables the handler, and false enables it again.
        viewModel.stopNewFrames.onEach { frameHandler.enabled = !it }.launchIn(scope)
    }

    companion object {
        /** The card: ID-1, 85.6 × 54 mm. */
        private val FINDER_ASPECT_RATIO = AspectRatio(85.6, 54.0)
    }
}
