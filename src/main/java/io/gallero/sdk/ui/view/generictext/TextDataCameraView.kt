/*
 * Shows a camera preview with a text finder overlay, runs generic text recognition on the preview
 * frames and passes the results to a view model. attachViewModel takes the recognizer from the
 * view model, registers this view as its result handler and collects the view model's flows in the
 * view tree lifecycle scope. Each recognition result goes through handle, where the shake pause
 * controller decides whether the word boxes are drawn and the result is forwarded. initCameraView
 * picks the camera type and registers an open callback that applies focus and flash, and records
 * frame geometry for the word box preview. attachViewModel must run before frames arrive or
 * buttons are clicked, since viewModel and frameHandler are lateinit, and
 * attachPermissionViewModel must run before the enable-camera button is used.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkGenericTextCameraViewBinding
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkGenericTextDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.interactor.ShakePauseController

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Implements ResultHandler so setGenericTextRecognizer can register this view with the
 * recognizer's frame handler.
 */
class TextDataCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    ITextDataCameraView, GenericTextRecognizerFrameHandler.ResultHandler {

    companion object {
        /**
         * Physical camera zoom, set once at construction; per-step zoom in configureScannerForStep
         * goes to the finder overlay instead.
         */
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
        /**
         * Finder shape of 4 units wide per 1 unit high, used until a step supplies its own aspect
         * ratio.
         */
        private val DEFAULT_ASPECT_RATIO = AspectRatio(4.0, 1.0)
    }

    internal var binding: GalleroSdkGenericTextCameraViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    internal var descriptionBinding: GalleroSdkGenericTextDescriptionViewBinding
    private lateinit var frameHandler: GenericTextRecognizerFrameHandler
    private var genericTextRecognizer: GenericTextRecognizer? = null
    private lateinit var viewModel: ITextDataCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    /**
     * Gates results in handle; it is resumed on attach, paused on detach, and its delay after
     * movement is set per step.
     */
    private val pauseController: ShakePauseController = ShakePauseController(context)

    init {
        binding = GalleroSdkGenericTextCameraViewBinding.inflate(LayoutInflater.from(context), this, true)

        // The listener reads permissionViewModel only when clicked, so a click before
        // attachPermissionViewModel throws UninitializedPropertyAccessException.
        permissionBinding = binding.cameraPermissionView.also {
            it.enableCameraBtn.setOnClickListener {
                permissionViewModel.onActivateCameraPermission()
            }
        }

        // Binds against the same root, so the description views must be part of the inflated
        // camera layout.
        descriptionBinding = GalleroSdkGenericTextDescriptionViewBinding.bind(binding.root)

        binding.apply {
            cancelView.setOnClickListener {
                viewModel.onCancelClicked()
            }
            flashBtn.setOnClickListener {
                viewModel.onFlashClicked()
            }
            galleroCameraView.setPhysicalZoom(DEFAULT_ZOOM_LEVEL)

            // Converts dp to pixels, e.g. 100 dp at density 2.0 gives 200 px; toInt drops any
            // fraction.
            finderOverlay.setFixedFinderHeight(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TextDataScannerStep.DEFAULT_FINDER_HEIGHT, resources.displayMetrics).toInt()
            )
            finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))
            // INVISIBLE rather than GONE keeps the button's space in the toolbar layout.
            flashBtn.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.INVISIBLE
            finderOverlay.setViewAsTopSafeArea(cameraTopToolbar)
        }
    }

    private fun setGenericTextRecognizer(recognizer: GenericTextRecognizer) {
        genericTextRecognizer = recognizer
        // frameHandler is first assigned here, and the stopNewFrames collector depends on it;
        // attachViewModel calls this before subscribeViews for that reason.
        frameHandler = GenericTextRecognizerFrameHandler.attach(binding.galleroCameraView, recognizer)
        frameHandler.addResultHandler(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
    }

    override fun onDetachedFromWindow() {
        // Closes the camera before pausing the controller and before the superclass detach.
        binding.galleroCameraView.onCloseCamera()
        pauseController.onPause()
        super.onDetachedFromWindow()
    }

    override fun attachViewModel(viewModel: ITextDataCameraView.ViewModel) {
        this.viewModel = viewModel
        setGenericTextRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun handle(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>): Boolean {
        // Results that arrive while the check fails are dropped completely: nothing is drawn and
        // the view model is not told.
        if (pauseController.check()) {
            if (result is FrameHandlerResult.Success) {
                // post queues the word box update on the view's UI thread, whatever thread the
                // result arrived on.
                post {
                    binding.wordboxPreview.updateCharacters(result.value.wordBoxes)
                }
            }
            // Failures such as license errors are forwarded too; only Success results update the
            // word box preview.
            viewModel.genericTextScanned(result)
        }
        return false // never consumes frame
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Both locks pass true; any other mode leaves the orientation unlocked.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.cameraModule = cameraModule
    }

    /**
     * Sets the camera preview mode.
     * @param cameraPreviewMode the preview mode to apply to the camera view
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.apply {
            setCameraType(
                if (cameraUiSettings.useCameraX) {
                    findViewTreeLifecycleOwner()?.let { setLifecycleOwner(it) }
                    GalleroCameraContainerView.CameraType.CAMERA_X
                } else GalleroCameraContainerView.CameraType.CWAC_CAMERA
            )
            // Preview mode is forced to FILL_IN here, replacing any earlier setCameraPreviewMode
            // call.
            setPreviewMode(CameraPreviewMode.FILL_IN)
            setCameraOpenCallback {
                doOnCameraOpened()
            }
        }
    }

    /**
     * Reads viewModel.flash, so the camera must not open before attachViewModel has run.
     */
    private fun doOnCameraOpened() {
        binding.galleroCameraView.apply {
            setShutterSound(false)
            continuousFocus()
            updateFlashState(viewModel.flash.value)
            // Extra handler that only records frame width, height and orientation for the word box
            // preview; returning false leaves the frame to other handlers.
            addFrameHandler(object : FrameHandler() {
                override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
                    binding.wordboxPreview.setFrameWidth(previewFrame.width)
                    binding.wordboxPreview.setFrameHeight(previewFrame.height)
                    binding.wordboxPreview.setFrameOrientation(previewFrame.frameOrientation)
                    return false
                }
            })
        }
    }

    private fun subscribeViews(viewModel: ITextDataCameraView.ViewModel) {
        // Without a view tree lifecycle owner, for example before the view is attached, no flow is
        // collected and the view never reacts to the view model.
        findViewTreeLifecycleOwner()?.lifecycleScope?.also { scope ->
            viewModel.cameraOpened.onEach {
                if (it) {
                    binding.galleroCameraView.onResume()
                } else {
                    binding.galleroCameraView.onPause()
                }
            }.launchIn(scope)

            viewModel.flash.onEach {
                updateFlashState(it)
            }.launchIn(scope)

            viewModel.stopNewFrames.onEach {
                // true disables the recognizer's frame handler, so no new results reach handle.
                frameHandler.isEnabled = !it
            }.launchIn(scope)

            viewModel.currentStep.onEach {
                configureScannerForStep(it)
            }.launchIn(scope)
        }
    }

    /**
     * Applies a step's shake delay, guidance text, zoom, finder height and aspect ratio; the
     * height is converted from dp as in the constructor.
     */
    fun configureScannerForStep(step: TextDataScannerStep) {
        pauseController.delayAfterMove = step.significantShakeDelay

        descriptionBinding.finderDescription.setText(step.guidanceText)

        binding.finderOverlay.setZoomLevel(step.preferredZoom)
        val unzoomedFinderHeight = step.unzoomedFinderHeight
        binding.finderOverlay.setFixedFinderHeight(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unzoomedFinderHeight, resources.displayMetrics).toInt()
        )
        binding.finderOverlay.setRequiredAspectRatios(listOf(step.aspectRatio))
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // As in subscribeViews, nothing is collected when no lifecycle owner is found, and the
        // placeholder keeps its layout visibility.
        findViewTreeLifecycleOwner()?.lifecycleScope?.also { scope ->
            viewModel.cameraPermissionGranted.onEach {
                updateCameraPermissionView(it)
            }.launchIn(scope)
        }
    }

    /**
     * The placeholder is hidden once permission is granted and shown again whenever it is not.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes while the camera is closed are skipped; doOnCameraOpened applies the
        // current flash value when the camera opens, so the requested state still takes effect.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }
}
