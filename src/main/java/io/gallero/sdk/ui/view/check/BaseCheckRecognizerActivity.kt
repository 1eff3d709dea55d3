/*
 * Builds the cheque screen. create reads a CheckRecognizerJsonConfiguration from the intent,
 * applies its values to CheckRecognizerViewModel and CheckRecognizerView, and sets the guidance
 * strings with resource defaults. It then attaches both view models and collects their navigation
 * events. A recognised cheque ends the activity with RESULT_OK and the result wrapper; cancel,
 * invalid license and permission events go to the CameraScreenActivity helpers. The camera runs
 * only while cameraOpened is true, which openCamera and closeCamera set from the permission state.
 */
package io.gallero.sdk.ui.view.check

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.CameraScreenActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.check.configuration.json.CheckRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.JsonCheckUserGuidanceStrings
import io.gallero.sdk.ui.view.check.configuration.json.toRootDocumentType
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base of the cheque screen: shows the [CheckRecognizerView] over [CheckRecognizerViewModel] while the
 * camera permission is granted, and returns the first cheque of an accepted standard.
 */
abstract class BaseCheckRecognizerActivity : CameraScreenActivity() {

    /**
     * Supplies both view models; it must be injected before either is first read, since viewModels
     * resolves them lazily.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    internal val viewModel: CheckRecognizerViewModel by viewModels { factory }
    override val permissionViewModel: PermissionViewModel by viewModels { factory }

    protected lateinit var checkRecognizerView: CheckRecognizerView

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_check_camera)
        // Must follow setContentView, because requireViewById throws for an id missing from the
        // layout.
        checkRecognizerView = requireViewById(R.id.checkCameraView)

        // The outer extra and the inner parcelable share the key "CUSTOM_CONFIGURATION", as newIntent puts them.
        val params = intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.getParcelable<CheckRecognizerJsonConfiguration>("CUSTOM_CONFIGURATION")
        // Every setting is optional: a null configuration or field keeps the existing default.
        params?.flashEnabled?.let { viewModel.flash.value = it }
        params?.captureHighResolutionImage?.let { viewModel.captureHighResolutionImage.value = it }
        // Standards are mapped to RootDocumentType; without this list every type is accepted.
        params?.acceptedCheckStandards?.let { standards ->
            viewModel.setAcceptedCheckStandards(standards.map { it.toRootDocumentType() })
        }
        params?.cameraModule?.let { checkRecognizerView.setCameraModule(CameraModule.fromJson(it)) }
        params?.cameraPreviewMode?.let { checkRecognizerView.galleroCameraView.setPreviewMode(CameraPreviewMode.fromJson(it)) }
        params?.orientationLockMode?.toSdk()?.let { checkRecognizerView.setCameraOrientationMode(it) }
        // Only one finder aspect ratio is taken, wrapped in a list.
        params?.finderAspectRatio?.let { checkRecognizerView.finderOverlay.setRequiredAspectRatios(listOf(it.toSdk())) }
        params?.cancelButtonTitle?.let { checkRecognizerView.cancelView.setText(it) }
        // Each message missing from the configuration falls back to its string resource.
        val strings = params?.userGuidanceStringValues
        // This call also sets the hint to the start message right away.
        viewModel.setUserGuidanceStrings(
            JsonCheckUserGuidanceStrings(
                startScanningMessage = strings?.startScanningMessage ?: getString(R.string.gallero_sdk_check_start_scanning),
                scanningMessage = strings?.scanningMessage ?: getString(R.string.gallero_sdk_check_scanning),
                capturingMessage = strings?.capturingMessage ?: getString(R.string.gallero_sdk_check_capturing),
                processingMessage = strings?.processingMessage ?: getString(R.string.gallero_sdk_check_processing)
            )
        )

        // Attached only after all settings are applied, so the view wires up the configured view
        // model.
        checkRecognizerView.attachViewModel(viewModel)
        checkRecognizerView.attachPermissionViewModel(permissionViewModel)
        viewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
    }

    /**
     * Only a flag; the view resumes or pauses the camera when cameraOpened changes.
     */
    override fun openCamera(granted: Boolean) {
        viewModel.cameraOpened.value = granted
    }

    override fun closeCamera() {
        viewModel.cameraOpened.value = false
    }

    private fun proceedNavEvent(event: Event) {
        // Event types not listed here are ignored, since the when is used as a statement.
        when (event) {
            is CheckRecognizerNavigationEvent.CheckRecognized -> {
                // This key must match the one parseResult reads.
                setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", event.result))
                // Finishing right after setResult delivers the result to the caller.
                finish()
            }
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }
}
