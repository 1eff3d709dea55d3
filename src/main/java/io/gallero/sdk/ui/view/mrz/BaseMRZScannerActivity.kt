package io.gallero.sdk.ui.view.mrz

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base of the MRZ screen: shows the [MRZCameraView] over [MrzCameraViewModel] while the camera
 * permission is granted, and returns the first reading the view model accepts.
 */
abstract class BaseMRZScannerActivity : NFBaseActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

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

        mrzCameraView.attachViewModel(viewModel, this)
        viewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
    }

    override fun onStart() {
        super.onStart()
        tryAskCameraPermission()
    }

    override fun onResume() {
        super.onResume()
        openCamera()
    }

    override fun onPause() {
        viewModel.pause()
        mrzCameraView.galleroCameraView.onPause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) openCamera()
    }

    /** The camera opens once the permission is granted. */
    private fun openCamera() {
        viewModel.cameraOpened.value = isCameraPermissionGranted()
        if (viewModel.cameraOpened.value) mrzCameraView.galleroCameraView.onResume()
    }

    private fun isCameraPermissionGranted() =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    private fun proceedNavEvent(event: Event) {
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
