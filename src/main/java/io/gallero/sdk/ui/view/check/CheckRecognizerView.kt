/*
 * Hosts the cheque camera and wires it to an ICheckRecognizerView.ViewModel. Every frame result
 * goes to onCheckRecognized, and pictures go to onCheckSnapped. The view model's flows drive
 * camera resume and pause, flash, the finder text and frame processing. When the view model stops
 * frames with high resolution capture on, the view announces snapping and takes a picture, so the
 * high resolution path depends on shouldProcessFrames turning false. attachViewModel needs the
 * view attached to a lifecycle owner, or the !! throws.
 */
package io.gallero.sdk.ui.view.check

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
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.check.CheckRecognizerFrameHandler
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.widget.CancelView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The cheque screen's camera: runs the view model's recognizer on each frame while it should, shows
 * the finder with the user guidance hint, and takes a picture for the view model when frames stop
 * for a high resolution image.
 */
class CheckRecognizerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), ICheckRecognizerView {

    /**
     * Inflation must come before the property initializers below, which look up children of the
     * inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_check_camera_view, this, true)
    }

    /**
     * The activity sets the preview mode directly on this view.
     */
    val galleroCameraView: GalleroCameraContainerView = requireViewById(R.id.gallero_camera_view)
    val finderOverlay: FinderOverlayView = requireViewById(R.id.finder_overlay)
    val cancelView: CancelView = requireViewById(R.id.cancelView)
    private val finderDescription: TextView = requireViewById(R.id.finder_description)
    private val permissionView: View = requireViewById(R.id.camera_permission_view)

    override fun setCameraModule(cameraModule: CameraModule) {
        galleroCameraView.cameraModule = cameraModule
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

    override fun attachViewModel(viewModel: ICheckRecognizerView.ViewModel) {
        // Runs the view model's recognizer on camera frames until enabled is set to false below.
        val frameHandler = CheckRecognizerFrameHandler.attach(galleroCameraView, viewModel.checkRecognizer)
        // Every result, success or license failure, is passed on, and the view model decides what
        // it means.
        frameHandler.addResultHandler { result ->
            viewModel.onCheckRecognized(result)
            false
        }
        galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) = viewModel.onCheckSnapped(image, captureInfo)
        })
        cancelView.setOnClickListener { viewModel.onCancelClicked() }
        requireViewById<View>(R.id.flash_icon).setOnClickListener { viewModel.onFlashClicked() }

        val scope = findViewTreeLifecycleOwner()!!.lifecycleScope
        viewModel.cameraOpened.onEach { if (it) galleroCameraView.onResume() else galleroCameraView.onPause() }.launchIn(scope)
        viewModel.flash.onEach { galleroCameraView.useFlash(it) }.launchIn(scope)
        viewModel.hint.onEach { finderDescription.text = it }.launchIn(scope)
        // Stopping frames also triggers capture: after an accepted frame with
        // captureHighResolutionImage true, the view model sets this flow to false, and the view
        // sets the capturing hint and takes the picture.
        viewModel.shouldProcessFrames.onEach { process ->
            frameHandler.enabled = process
            // pictureProcessing prevents a second picture while one is still being read.
            if (!process && viewModel.captureHighResolutionImage.value && !viewModel.pictureProcessing.value) {
                viewModel.onSnapping()
                galleroCameraView.takePicture(true, false)
            }
        }.launchIn(scope)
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
}
