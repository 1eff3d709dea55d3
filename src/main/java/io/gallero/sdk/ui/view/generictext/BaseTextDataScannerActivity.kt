/*
 * Hosts the text-data scanning camera screen: it reads an optional scanner configuration from the
 * launching intent, inflates the camera view and hands the configuration to the helper, which
 * applies it to the view model, view and scanner. Permission and scanner view models publish state
 * and navigation events as flows collected on lifecycleScope, and handleNavigation turns each
 * event into cancelling, asking for camera permission or finishing with a result. The steps in
 * create must run in order, because the helper needs the configured view and the view models are
 * attached only once the scanner reports it is initialized.
 */
package io.gallero.sdk.ui.view.generictext

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkActivityGenericTextCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationHelper
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerJsonConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerNativeConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult
import io.gallero.sdk.util.log.LoggerProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseTextDataScannerActivity : NFBaseActivity() {
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    internal val viewModel: TextDataScannerCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }
    private lateinit var binding: GalleroSdkActivityGenericTextCameraBinding
    private lateinit var genericTextCameraView: TextDataCameraView
    /**
     * Holds the configuration parsed from the intent until applyConfiguration pushes it into the
     * view model, view and scanner.
     */
    private val configurationHelper = TextDataScannerConfigurationHelper()

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.also {
            // The configuration is set only when the nested bundle holds a JSON configuration; the
            // native configuration is optional and may be null here.
            it.getParcelable<TextDataScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.also { jsonConfig ->
                val nativeConfig = it.getParcelable<TextDataScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                configurationHelper.setConfiguration(jsonConfig, nativeConfig)
            }
        }
        binding = GalleroSdkActivityGenericTextCameraBinding.inflate(layoutInflater)
        genericTextCameraView = binding.genericTextCameraView
        // The view must exist before applyConfiguration runs, since the helper receives it as a
        // target.
        genericTextCameraView.initCameraView(getCameraUiSettings())
        setContentView(binding.root)
        // Mirrors every camera permission change into cameraOpened, so the scanner opens the
        // camera only while permission is granted.
        permissionViewModel.cameraPermissionGranted.onEach { viewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)
        viewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        applyConfiguration(viewModel)
        // If the configuration defined no steps, the activity logs and finishes without calling
        // setResult, so no view model is attached and the caller gets no step result.
        if (!viewModel.isInitialized()) {
            LoggerProvider.getLogger().e("TextDataScanner", "TextData scanning was not initialized: steps are empty!")
            finish()
            return
        }
        genericTextCameraView.attachViewModel(viewModel)
        genericTextCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onStart() {
        super.onStart()
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // Pauses scanning before the base class stops.
        viewModel.pause()
        super.onStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera request code is acted on; the view model then re-reads the permission
        // state.
        when (requestCode) {
            // camera permission request
            CAMERA_PERMISSION_REQUEST_CODE -> permissionViewModel.cameraPermissionChanged()
        }
    }

    private fun applyConfiguration(viewModel: TextDataScannerCameraViewModel) {
        configurationHelper.applyConfigurationValue(viewModel, genericTextCameraView, viewModel.scanner, this)
    }

    private fun handleNavigation(navigationEvent: Event) {
        // Event types not matched here are ignored.
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is TextDataScannerNavigationEvent.TextDataScannerStepScanned -> finishWithResult(navigationEvent.stepResult)
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    fun finishWithResult(result: TextDataScannerStepResult) {
        // The result is wrapped as a one-element array under "rtuResult", the key
        // TextDataScannerActivity.ResultContract.parseResult reads back.
        setResult(Activity.RESULT_OK, buildResultIntent(result))
        finish()
    }

    private fun buildResultIntent(result: TextDataScannerStepResult): Intent =
        Intent().also { it.putExtra("rtuResult", arrayOf(result)) }
}
