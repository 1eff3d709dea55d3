/*
 * Runs the licence plate screen on top of CameraScreenActivity. create inflates the layout and
 * builds the dialog defaults from resources. It hands these, with the JSON and native
 * configurations parcelled in the intent, to the configuration helper, then wires the camera view
 * to the view model. The view model's navigation events decide when the confirmation dialog
 * appears, and its confirmationState decides when the dialog is dismissed. The dialog's answer
 * comes back through onLicensePlateConfirmed or onLicensePlateRejected. openCamera and closeCamera
 * keep the view model and the camera container in step with the permission and the activity's
 * lifecycle.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.CameraScreenActivity
import io.gallero.sdk.ui.view.licenseplate.ILicensePlateCameraView.ViewModel.ConfirmationState
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfigurationHelper
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerJsonConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerNativeConfiguration
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateConfirmationDialog
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base of the licence plate screen: shows the [LicensePlateCameraView] over [LicensePlateScannerCameraViewModel]
 * while the camera permission is granted; once the scanner validates a plate it asks the user in the confirmation
 * dialog, and returns the plate confirmed or scans again.
 */
abstract class BaseLicensePlateScannerActivity : CameraScreenActivity() {

    /**
     * Must be injected before viewModel is first read, because the lazy delegate asks this factory
     * at that moment.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Created lazily on first access through the factory. As an androidx ViewModel it is kept
     * across configuration changes.
     */
    internal val viewModel: LicensePlateScannerCameraViewModel by viewModels { factory }

    protected lateinit var licensePlateCameraView: LicensePlateCameraView

    private lateinit var confirmationDialogConfig: LicensePlateDialogConfig

    /**
     * The layout must be set before requireViewById and the configuration helper run.
     * requireViewById throws if the view is not in it.
     */
    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_license_plate_camera)
        licensePlateCameraView = requireViewById(R.id.licensePlateCameraView)
        // Default dialog texts and colours from resources, with a filled confirm button and white
        // text. The same object goes to the helper below and to every dialog shown later.
        confirmationDialogConfig = LicensePlateDialogConfig(
            getString(R.string.license_plate_confirmation_dialog_title),
            getString(R.string.license_plate_confirmation_dialog_message),
            getString(R.string.license_plate_confirmation_dialog_confirm),
            getString(R.string.license_plate_confirmation_dialog_retry),
            ContextCompat.getColor(this, R.color.gallero_sdk_colorAccent),
            true,
            Color.WHITE
        )

        // The outer extra and the inner parcelable share the key "CUSTOM_CONFIGURATION", as newIntent puts them.
        val configuration = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        // When the extra is missing, both safe calls give null, so the helper receives null for
        // each configuration.
        LicensePlateScannerConfigurationHelper().apply {
            setConfiguration(
                configuration?.getParcelable<LicensePlateScannerJsonConfiguration>("CUSTOM_CONFIGURATION"),
                configuration?.getParcelable<LicensePlateScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
            )
        }.applyConfigurationValue(viewModel, licensePlateCameraView, viewModel.scanner, confirmationDialogConfig, this)

        // This activity is the lifecycle owner, so the view's flash collection ends with the
        // activity.
        licensePlateCameraView.attachViewModel(viewModel, this)
        licensePlateCameraView.permissionBinding.enableCameraBtn.setOnClickListener { activateCameraPermission() }
        // Navigation events are collected for the activity's lifecycleScope, and each one is
        // handled by proceedNavEvent.
        viewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
        // A fragment under the tag that is not a DialogFragment, or no fragment at all, gives
        // null, and nothing is dismissed. The view model is told either way.
        viewModel.confirmationState.onEach { state ->
            if (state == ConfirmationState.REMOVED) {
                (supportFragmentManager.findFragmentByTag(LicensePlateConfirmationDialog.TAG) as? DialogFragment)?.dismiss()
                viewModel.onConfirmationRemoved()
            }
        }.launchIn(lifecycleScope)
    }

    /** Until the permission is granted the placeholder shows. */
    override fun openCamera(granted: Boolean) {
        // Written on every call, so a later refusal sets it back to false.
        viewModel.cameraOpened.value = granted
        licensePlateCameraView.permissionBinding.cameraPermissionView.visibility = if (granted) View.GONE else View.VISIBLE
        // Only a grant resumes the camera. A refusal leaves it as it was and shows the placeholder
        // instead.
        if (granted) licensePlateCameraView.binding.galleroCameraView.onResume()
    }

    override fun closeCamera() {
        // The view model is paused first, then the camera container.
        viewModel.pause()
        licensePlateCameraView.binding.galleroCameraView.onPause()
    }

    private fun proceedNavEvent(event: Event) {
        // Used as a statement with no else branch, so any other event type is ignored.
        when (event) {
            // Every frame's reading arrives; only a validated plate is put to the user, one at a time.
            is LicensePlateNavigationEvent.LicensePlateScanned ->
                if (event.rtuResult.result.validationSuccessful &&
                    viewModel.confirmationState.value == ConfirmationState.NOT_SHOWN
                ) {
                    // The view model learns that a plate is pending before the dialog is added.
                    // The dialog then gets the shared config and the whole reading.
                    viewModel.onResultConfirmationPending()
                    LicensePlateConfirmationDialog.newInstance(confirmationDialogConfig, event.rtuResult)
                        .show(supportFragmentManager, LicensePlateConfirmationDialog.TAG)
                }
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        }
    }

    /** The user confirmed the plate: the screen returns it. */
    internal fun onLicensePlateConfirmed(result: LicensePlateScannerResult) {
        // This key must match the one parseResult reads.
        setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", result))
        // setResult comes first, so the caller receives RESULT_OK with the extra once the activity
        // finishes.
        finish()
    }

    /** The user wants to scan again: the frames read so far are forgotten. */
    internal fun onLicensePlateRejected() {
        // The queue is cleared before scanning restarts, so the next plate is not judged on frames
        // read before the dialog.
        viewModel.onCleanRecognitionQueue()
        viewModel.onRestartScanning()
    }
}
