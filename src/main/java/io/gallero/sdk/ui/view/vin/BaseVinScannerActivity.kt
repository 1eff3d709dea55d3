/*
 * Hosts the VIN camera screen. create applies the optional VinScannerJsonConfiguration from the
 * intent to the view model, the finder and the VinScanner, then attaches the camera view and sends
 * navigation events to proceedNavEvent. The base class calls openCamera with the permission
 * outcome and calls closeCamera when the camera must stop. A VinScanned event ends the activity
 * with RESULT_OK and the scan result.
 */
package io.gallero.sdk.ui.view.vin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.CameraScreenActivity
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerJsonConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base of the VIN screen: shows the [VinScannerCameraView] over [VinScannerViewModel] while the camera
 * permission is granted, and returns the first VIN the scanner validates.
 */
abstract class BaseVinScannerActivity : CameraScreenActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * The delegate is lazy, so factory must be injected before create first touches viewModel.
     */
    internal val viewModel: VinScannerViewModel by viewModels { factory }

    protected lateinit var vinScannerCameraView: VinScannerCameraView

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_vin_scanner)
        vinScannerCameraView = requireViewById(R.id.vin_scanner_camera_view)

        // The outer extra and the inner parcelable share the key "CUSTOM_CONFIGURATION", as newIntent puts them.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.getParcelable<VinScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let { params ->
                params.flashEnabled?.let { viewModel.setFlashEnabled(it) }
                params.guidanceText?.let { vinScannerCameraView.finderDescription.text = it }
                // The ratio is converted with toSdk and replaces the default that
                // VinScannerCameraView set in its init block. Without this setting, the default
                // stays.
                params.aspectRatio?.let { vinScannerCameraView.finderOverlay.setRequiredAspectRatios(listOf(it.toSdk())) }
                // Each scanner setting is copied only when it is non-null, so absent settings keep
                // the scanner's own values. All of them are set before attachViewModel hands this
                // scanner to the frame handler.
                val scanner = viewModel.vinScanner
                params.minimumNumberOfRequiredFramesWithEqualRecognitionResult?.let {
                    scanner.minimumNumberOfRequiredFramesWithEqualRecognitionResult = it
                }
                params.maximumNumberOfAccumulatedFrames?.let { scanner.maximumNumberOfAccumulatedFrames = it }
                params.ocrResolutionLimit?.let { scanner.ocrResolutionLimit = it }
            }

        vinScannerCameraView.attachViewModel(viewModel, this)
        viewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
    }

    override fun openCamera(granted: Boolean) {
        viewModel.cameraOpened.value = granted
        // The camera view resumes only when permission is granted.
        if (granted) vinScannerCameraView.galleroCameraView.onResume()
    }

    override fun closeCamera() {
        viewModel.pause()
        vinScannerCameraView.galleroCameraView.onPause()
    }

    private fun proceedNavEvent(event: Event) {
        // Other events are ignored. setResult comes before finish so that the caller receives the
        // result.
        when (event) {
            is VinNavigationEvent.VinScanned -> {
                // This key must match the one parseResult reads.
                setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", event.vinScanResult))
                finish()
            }
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        }
    }
}
