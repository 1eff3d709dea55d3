/*
 * Inflates the camera layout and connects it to GenericDocumentCameraViewModel. Every frame result
 * from the recognizer frame handler goes to documentRecognized, and the cancel and flash icons
 * call the view model. The flash flow drives both the icon and the camera, while the other setters
 * pass configuration straight to the camera view.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.genericdocument.GenericDocumentRecognizerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The generic document screen's camera: films with the camera and hands each frame's document to the
 * view model, with the finder, the top bar (cancel, flash) and the placeholder shown while the camera
 * permission is missing.
 */
class GenericDocumentCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val binding = GalleroSdkGenericDocumentCameraViewBinding.inflate(LayoutInflater.from(context), this, true)

    val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding = binding.cameraPermissionView

    internal fun attachViewModel(viewModel: GenericDocumentCameraViewModel, lifecycleOwner: LifecycleOwner) {
        // Runs the view model's scanner on the camera's frames and forwards each result, success
        // or failure, to the view model.
        GenericDocumentRecognizerFrameHandler.attach(binding.galleroCameraView, viewModel.scanner).addResultHandler { result ->
            viewModel.documentRecognized(result)
            false
        }
        binding.cancelView.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashIcon.setOnClickListener { viewModel.onFlashClicked() }
        // One flow sets both the icon's selected state and the camera's flash, so the two cannot
        // disagree. Collection ends with the owner's lifecycle scope.
        viewModel.flash.onEach {
            binding.flashIcon.isSelected = it
            binding.galleroCameraView.useFlash(it)
        }.launchIn(lifecycleOwner.lifecycleScope)
    }

    /** Shows the camera when the permission is granted, else the placeholder. */
    fun setCameraPermissionGranted(granted: Boolean) {
        // Only the placeholder's visibility changes; the activity resumes the camera preview
        // itself.
        permissionBinding.cameraPermissionView.visibility = if (granted) View.GONE else View.VISIBLE
    }

    fun setCameraOrientationMode(mode: CameraOrientationMode) {
        // Both locks are set each time, so switching modes clears the other lock, and a mode other
        // than PORTRAIT or LANDSCAPE leaves neither lock on.
        binding.galleroCameraView.lockToPortrait(mode == CameraOrientationMode.PORTRAIT)
        binding.galleroCameraView.lockToLandscape(mode == CameraOrientationMode.LANDSCAPE)
    }

    fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.cameraModule = cameraModule
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }
}
