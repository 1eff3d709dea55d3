/*
 * Inflates the VIN camera layout and sets a default finder aspect ratio below the toolbar.
 * attachViewModel then wires the frame handler, the cancel and flash buttons and the flash state
 * to a VinScannerViewModel. The finder overlay and description are public so that the activity can
 * override the ratio and the hint.
 */
package io.gallero.sdk.ui.view.vin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.view.widget.CancelView
import io.gallero.sdk.vin.VinScannerFrameHandler
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The VIN screen's camera: films with the camera, runs the view model's scanner on each frame until
 * [VinScannerViewModel.stopNewFrames] is set, and shows the finder with its hint.
 */
class VinScannerCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * This block must precede the property initializers, which look up views in the inflated
     * layout. The second init block needs finderOverlay, so it must follow them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_vin_scanner_camera_view, this, true)
    }

    val galleroCameraView: GalleroCameraContainerView = requireViewById(R.id.gallero_camera_view)
    val finderOverlay: FinderOverlayView = requireViewById(R.id.finder_overlay)
    val finderDescription: TextView = requireViewById(R.id.finder_description)

    init {
        finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))
        finderOverlay.setViewAsTopSafeArea(requireViewById(R.id.cameraTopToolbar))
    }

    internal fun attachViewModel(viewModel: VinScannerViewModel, lifecycleOwner: LifecycleOwner) {
        // Readings are forwarded only while stopNewFrames is false, and vinScanned checks the flag
        // again before returning a result.
        VinScannerFrameHandler.attach(galleroCameraView, viewModel.vinScanner).addResultHandler { result ->
            if (!viewModel.stopNewFrames.value) viewModel.vinScanned(result)
            false
        }
        requireViewById<CancelView>(R.id.cancelView).setOnClickListener { viewModel.onCancelClicked() }
        requireViewById<android.view.View>(R.id.flash_icon).setOnClickListener { viewModel.onFlashClicked() }
        // Collection runs in the owner's lifecycleScope until that lifecycle is destroyed,
        // starting with the flag's current value.
        viewModel.flash.onEach { galleroCameraView.useFlash(it) }.launchIn(lifecycleOwner.lifecycleScope)
    }

    companion object {
        /** A line of 17 characters; the configuration's aspect ratio takes its place. */
        private val DEFAULT_ASPECT_RATIO = AspectRatio(7.0, 1.0)
    }
}
