/*
 * Inflates the MRZ camera layout and fixes the finder to one aspect ratio below the toolbar. Once
 * attachViewModel is called, the frame handler, the cancel and flash buttons and the flash state
 * are wired to the given view model. Readings reach the view model only while stopNewFrames is
 * false.
 */
package io.gallero.sdk.ui.view.mrz

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.mrzscanner.MRZScannerFrameHandler
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.view.widget.CancelView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The MRZ screen's camera: films with the camera, runs the view model's scanner on each frame until
 * [IMRZCameraView.ViewModel.stopNewFrames] is set, and shows the finder with its hint.
 */
class MRZCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IMRZCameraView {

    /**
     * This block must stay above the property initializers. Those run in declaration order, and
     * their requireViewById calls need the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_mrz_camera_view, this, true)
        val finderOverlay: FinderOverlayView = requireViewById(R.id.finder_overlay)
        finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        finderOverlay.setViewAsTopSafeArea(requireViewById(R.id.cameraTopToolbar))
    }

    val galleroCameraView: GalleroCameraContainerView = requireViewById(R.id.gallero_camera_view)
    val finderDescription: TextView = requireViewById(R.id.finder_description)

    fun attachViewModel(viewModel: IMRZCameraView.ViewModel, lifecycleOwner: LifecycleOwner) {
        // Every frame's result passes through this handler. The stopNewFrames check keeps readings
        // away from the view model once it has stopped the scan.
        MRZScannerFrameHandler.attach(galleroCameraView, viewModel.scanner).addResultHandler { result ->
            if (!viewModel.stopNewFrames.value) viewModel.mrzCodeScanned(result)
            false
        }
        requireViewById<CancelView>(R.id.cancelView).setOnClickListener { viewModel.onCancelClicked() }
        requireViewById<android.view.View>(R.id.flash_icon).setOnClickListener { viewModel.onFlashClicked() }
        // Collection runs in the owner's lifecycleScope, so it ends when that lifecycle is
        // destroyed. It starts with the flag's current value, so the flash matches the view model
        // right after attaching.
        viewModel.flash.onEach { galleroCameraView.useFlash(it) }.launchIn(lifecycleOwner.lifecycleScope)
    }

    companion object {
        /** A machine readable zone: two lines of 44 characters (a passport's) or three of 30 (an ID card's). */
        private val FINDER_ASPECT_RATIO = AspectRatio(5.0, 1.0)
    }
}
