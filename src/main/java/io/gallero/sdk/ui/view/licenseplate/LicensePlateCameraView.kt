/*
 * Sets up the licence plate camera from a view binding and connects it to a view model.
 * attachViewModel forwards each frame reading only while stopNewFrames is false and the shake
 * controller allows it. It also ties the flash icon and torch to the flash flow. The shake
 * controller runs only while the view is attached to a window. The setters pass configuration
 * straight to the camera container or the controller.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.licenseplate.LicensePlateScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateCameraViewBinding
import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateDescriptionViewBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The licence plate screen's camera: films with the camera, runs the view model's scanner on each frame until
 * [ILicensePlateCameraView.ViewModel.stopNewFrames] is set (and not while the device shakes), and shows the finder
 * with its hint and the placeholder shown while the camera permission is missing.
 */
class LicensePlateCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), ILicensePlateCameraView {

    /**
     * Inflated and attached in the field initializer. The fields below read it, so it must stay
     * first.
     */
    internal val binding = GalleroSdkLicensePlateCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    internal val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding = binding.cameraPermissionView
    /**
     * bind looks up the description views in the hierarchy already inflated, without inflating it
     * again.
     */
    internal val descriptionBinding = GalleroSdkLicensePlateDescriptionViewBinding.bind(binding.root)
    private val pauseController = ShakePauseController(context)

    init {
        binding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    /**
     * Frames keep reaching the handler. The check inside only decides whether a reading is
     * forwarded.
     */
    fun attachViewModel(viewModel: ILicensePlateCameraView.ViewModel, lifecycleOwner: LifecycleOwner) {
        LicensePlateScannerFrameHandler.attach(binding.galleroCameraView, viewModel.scanner).addResultHandler { result ->
            if (!viewModel.stopNewFrames.value && pauseController.check()) viewModel.licensePlateScanned(result)
            false
        }
        binding.cancelView.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashIcon.setOnClickListener { viewModel.onFlashClicked() }
        // The icon's selected state and the torch follow the same value, so they cannot disagree.
        viewModel.flash.onEach {
            binding.flashIcon.isSelected = it
            binding.galleroCameraView.useFlash(it)
        }.launchIn(lifecycleOwner.lifecycleScope)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The shake controller starts only once the view is on a window.
        pauseController.onResume()
    }

    override fun onDetachedFromWindow() {
        // The controller is paused before the view leaves the window, and resumes if the view is
        // attached again.
        pauseController.onPause()
        super.onDetachedFromWindow()
    }

    /** Frames are not read while the device moves and for [delay] milliseconds after. */
    fun setSignificantShakeDelay(delay: Long) {
        pauseController.delayAfterMove = delay
    }

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // PORTRAIT gives (true, false), LANDSCAPE gives (false, true), and any other mode clears
        // both locks.
        binding.galleroCameraView.lockToPortrait(cameraOrientationMode == CameraOrientationMode.PORTRAIT)
        binding.galleroCameraView.lockToLandscape(cameraOrientationMode == CameraOrientationMode.LANDSCAPE)
    }

    fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.cameraModule = cameraModule
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    companion object {
        /** A European licence plate, 520 × 110 mm. */
        private val FINDER_ASPECT_RATIO = AspectRatio(520.0, 110.0)
    }
}
