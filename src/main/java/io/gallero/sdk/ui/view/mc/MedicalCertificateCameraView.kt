/*
 * Frame layout that inflates the camera layout, finds its child views and links them to the view
 * model in attachViewModel. Frames pass through a recognizer frame handler to frameScanned, and a
 * taken picture goes to pictureTaken. Four view-model flows drive the view: cameraOpened resumes
 * or pauses the camera, flash switches the flash, and stopNewFrames enables or disables the frame
 * handler. Each step sets the guidance text and, on CAPTURING, takes the picture. Every call adds
 * another handler and callbacks, so attachViewModel is called once per view.
 */
package io.gallero.sdk.ui.view.mc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizerFrameHandler
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.view.widget.CancelView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The medical certificate screen's camera: films while the view model's camera is opened, reads the
 * frames until [MedicalCertificateRecognizerViewModel.stopNewFrames] is set, takes the picture when the
 * view model asks for it and shows the guidance text of each step.
 */
class MedicalCertificateCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * This block must come before the view fields below. Kotlin runs initializers in order, and
     * requireViewById would throw before the layout is inflated.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_mc_camera_view, this, true)
    }

    val galleroCameraView: GalleroCameraContainerView = requireViewById(R.id.gallero_camera_view)
    val finderOverlay: FinderOverlayView = requireViewById(R.id.finder_overlay)
    val cameraTopToolbar: View = requireViewById(R.id.cameraTopToolbar)
    val cancelView: CancelView = requireViewById(R.id.cancelView)
    val userGuidance: TextView = requireViewById(R.id.finder_description)

    /**
     * Runs after the fields are assigned, because it uses finderOverlay and cameraTopToolbar.
     */
    init {
        finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        finderOverlay.setViewAsTopSafeArea(cameraTopToolbar)
    }

    /** The guidance text shown in each step. */
    internal val guidanceTexts = mutableMapOf(
        MedicalCertificateRecognizerViewModel.Step.START_SCANNING to context.getString(R.string.gallero_sdk_mc_start_scanning),
        MedicalCertificateRecognizerViewModel.Step.SCANNING to context.getString(R.string.gallero_sdk_mc_scanning),
        MedicalCertificateRecognizerViewModel.Step.CAPTURING to context.getString(R.string.gallero_sdk_mc_capturing),
        MedicalCertificateRecognizerViewModel.Step.PROCESSING to context.getString(R.string.gallero_sdk_mc_processing)
    )

    internal fun attachViewModel(viewModel: MedicalCertificateRecognizerViewModel, lifecycleOwner: LifecycleOwner) {
        val frameHandler = MedicalCertificateRecognizerFrameHandler.attach(galleroCameraView, viewModel.recognizer)
        // The flag is checked here as well as in frameScanned. This drops frames that arrive
        // before the stopNewFrames collector has disabled the handler.
        frameHandler.addResultHandler { result ->
            if (!viewModel.stopNewFrames.value) viewModel.frameScanned(result)
            false
        }
        galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                viewModel.pictureTaken(image, captureInfo.imageOrientation)
            }
        })
        cancelView.setOnClickListener { viewModel.onCancelClicked() }
        requireViewById<View>(R.id.flash_icon).setOnClickListener { viewModel.onFlashClicked() }
        val scope = lifecycleOwner.lifecycleScope
        // A StateFlow replays its current value, so each collector applies the present state at
        // once; for example, the initial false of cameraOpened pauses the camera.
        viewModel.cameraOpened.onEach { if (it) galleroCameraView.onResume() else galleroCameraView.onPause() }.launchIn(scope)
        viewModel.flash.onEach { galleroCameraView.useFlash(it) }.launchIn(scope)
        viewModel.stopNewFrames.onEach { frameHandler.enabled = !it }.launchIn(scope)
        viewModel.step.onEach { step ->
            userGuidance.text = guidanceTexts[step]
            // A StateFlow skips a repeated equal value, so one picture is taken per entry into
            // CAPTURING. The callback above then hands it to pictureTaken.
            if (step == MedicalCertificateRecognizerViewModel.Step.CAPTURING) galleroCameraView.takePicture(false, true)
        }.launchIn(scope)
    }

    companion object {
        /** A certificate page: an upright page of the A series, e.g. A4, 210 × 297 mm. */
        private val FINDER_ASPECT_RATIO = AspectRatio(210.0, 297.0)
    }
}
