/*
 * Hosts the MRZ camera screen. create reads the optional flash and hint settings from the intent,
 * attaches the camera view to the view model, and sends the view model's navigation events to
 * proceedNavEvent. The base class calls openCamera with the permission outcome and calls
 * closeCamera when the camera must stop. An MrzScanned event ends the activity with RESULT_OK.
 */
package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.CameraScreenActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base of the MRZ screen: shows the [MRZCameraView] over [MrzCameraViewModel] while the camera
 * permission is granted, and returns the first reading the view model accepts.
 */
abstract class BaseMRZScannerActivity : CameraScreenActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * The delegate is lazy and reads factory on first access, so factory must be injected before
     * create first touches viewModel.
     */
    internal val viewModel: MrzCameraViewModel by viewModels { factory }

    protected lateinit var mrzCameraView: MRZCameraView

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_mrz_camera)
        mrzCameraView = requireViewById(R.id.mrzCameraView)

        // The outer extra and the inner parcelable share the key "CUSTOM_CONFIGURATION", as newIntent puts them.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.getBundle("CUSTOM_CONFIGURATION")?.let { params ->
            viewModel.setFlashEnabled(params.getBoolean(MRZScannerConfiguration.FLASH_ENABLED, false))
            params.getString(MRZScannerConfiguration.FINDER_TEXT_HINT)?.let { mrzCameraView.finderDescription.text = it }
        }

        // The view is attached after the settings are applied. Because flash is a StateFlow, the
        // view still receives the value set above when its collection starts.
        mrzCameraView.attachViewModel(viewModel, this)
        viewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
    }

    override fun openCamera(granted: Boolean) {
        viewModel.cameraOpened.value = granted
        // The camera view resumes only when permission is granted; otherwise cameraOpened just
        // records false.
        if (granted) mrzCameraView.galleroCameraView.onResume()
    }

    override fun closeCamera() {
        viewModel.pause()
        mrzCameraView.galleroCameraView.onPause()
    }

    private fun proceedNavEvent(event: Event) {
        // Events other than these three are ignored. setResult runs before finish so that the
        // caller receives the document.
        when (event) {
            is MrzNavigationEvent.MrzScanned -> {
                // This key must match the one parseResult reads.
                setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", event.mrzGenericDocument))
                finish()
            }
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        }
    }
}
