/*
 * Builds the health insurance card screen. create inflates the layout and applies the JSON and
 * native configurations found in the intent. It then attaches both view models and collects their
 * flows in lifecycleScope. Each set JSON parameter is routed to a view setter or to the view
 * model, and each native parameter likewise. Navigation events from the card model and the
 * permission model meet in one handler, which finishes with a result, cancels, or asks for the
 * camera permission. Camera state is driven through the view model's cameraOpened flag and its
 * pause method.
 */
package io.gallero.sdk.ui.view.hic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import io.gallero.ehicscanner.model.EhicDetectionStatus
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.CameraScreenActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeParam
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerParameter
import io.gallero.sdk.ui.view.hic.configuration.json.iterator
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base of the health insurance card screen: shows the [HealthInsuranceCardCameraView] over
 * [HealthInsuranceCardCameraViewModel] while the camera permission is granted, applies the screen's
 * configuration and returns the first card the scanner reads with the SUCCESS status.
 */
abstract class BaseHealthInsuranceCardScannerActivity : CameraScreenActivity() {

    /**
     * Must be injected before either view model is first read, because viewModels resolves them
     * lazily through this factory on first access.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    internal val viewModel: HealthInsuranceCardCameraViewModel by viewModels { factory }
    override val permissionViewModel: PermissionViewModel by viewModels { factory }

    protected lateinit var hicCameraView: HealthInsuranceCardCameraView

    /**
     * Order matters here. The layout must be set before requireViewById, and the configuration is
     * applied to the view before attachViewModel hands the view its model.
     */
    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_hic_camera)
        hicCameraView = requireViewById(R.id.hicCameraView)

        // The outer extra and the inner parcelable share the key "CUSTOM_CONFIGURATION", as newIntent puts them.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<HealthInsuranceCardScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let(::applyConfiguration)
            // Read from the same bundle under its own key. Either configuration may be absent, and
            // its apply step is then skipped.
            bundle.getParcelable<HealthInsuranceCardScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")?.let(::applyNativeConfiguration)
        }

        hicCameraView.attachViewModel(viewModel)
        hicCameraView.attachPermissionViewModel(permissionViewModel)
        // Mirrors every permission state into cameraOpened, as openCamera does, so the view
        // model's flag follows the grant.
        permissionViewModel.cameraPermissionGranted.onEach { viewModel.cameraOpened.value = it }.launchIn(lifecycleScope)
        viewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
        // Both event streams share one handler, so events from either model are handled alike.
        permissionViewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
    }

    override fun openCamera(granted: Boolean) {
        viewModel.cameraOpened.value = granted
    }

    override fun closeCamera() {
        // Leaving the camera pauses the view model rather than writing cameraOpened.
        viewModel.pause()
    }

    /** Applies each field of [params] that is set to the camera view or the view model. */
    private fun applyConfiguration(params: HealthInsuranceCardScannerJsonConfiguration) {
        val view = hicCameraView
        // The iterator is relied on to yield only the fields that are set, which is what keeps the
        // `!!` reads below from throwing.
        for (parameter in params.iterator) {
            when (parameter) {
                HealthInsuranceCardScannerParameter.CameraModule -> view.setCameraModule(CameraModule.fromJson(params.cameraModule!!))
                HealthInsuranceCardScannerParameter.CameraOverlayColor -> view.finderOverlay.setOverlayColor(params.cameraOverlayColor!!.toSdk())
                HealthInsuranceCardScannerParameter.CancelButtonTitle -> view.cancelView.setText(params.cancelButtonTitle!!)
                HealthInsuranceCardScannerParameter.DetectionStatusFailedDetectionText ->
                    view.detectionStatusTexts[EhicDetectionStatus.FAILED_DETECTION] = params.detectionStatusFailedDetectionText!!
                HealthInsuranceCardScannerParameter.DetectionStatusFailedValidationText ->
                    view.detectionStatusTexts[EhicDetectionStatus.FAILED_VALIDATION] = params.detectionStatusFailedValidationText!!
                HealthInsuranceCardScannerParameter.DetectionStatusSuccessText ->
                    view.detectionStatusTexts[EhicDetectionStatus.SUCCESS] = params.detectionStatusSuccessText!!
                // Assigned without `!!` because text accepts a null CharSequence.
                HealthInsuranceCardScannerParameter.EnableCameraButtonTitle -> view.enableCameraButton.text = params.enableCameraButtonTitle
                HealthInsuranceCardScannerParameter.EnableCameraExplanationText -> view.permissionDescription.text = params.enableCameraExplanationText
                HealthInsuranceCardScannerParameter.FinderLineColor -> view.finderOverlay.setStrokeColor(params.finderLineColor!!.toSdk())
                // Converts from dp to pixels: a width of 2.0 at a display density of 3.0 becomes
                // 6px.
                HealthInsuranceCardScannerParameter.FinderLineWidth ->
                    view.finderOverlay.setStrokeWidth((params.finderLineWidth!! * resources.displayMetrics.density).toFloat())
                HealthInsuranceCardScannerParameter.FinderTextHint -> view.finderDescription.text = params.finderTextHint
                HealthInsuranceCardScannerParameter.FinderTextHintColor -> view.finderDescription.setTextColor(params.finderTextHintColor!!.toSdk())
                HealthInsuranceCardScannerParameter.FlashEnabled -> viewModel.setFlashEnabled(params.flashEnabled!!)
                // When toSdk yields null, the orientation mode is left unchanged.
                HealthInsuranceCardScannerParameter.OrientationLockMode -> params.orientationLockMode!!.toSdk()?.let(view::setCameraOrientationMode)
                HealthInsuranceCardScannerParameter.TopBarBackgroundColor -> view.cameraTopToolbar.setBackgroundColor(params.topBarBackgroundColor!!.toSdk())
                // The active colour is converted twice and passed as both arguments.
                HealthInsuranceCardScannerParameter.TopBarButtonsActiveColor ->
                    view.cancelView.setColorFilter(params.topBarButtonsActiveColor!!.toSdk(), params.topBarButtonsActiveColor!!.toSdk())
                HealthInsuranceCardScannerParameter.UseButtonsAllCaps -> view.cancelView.isAllCaps = params.useButtonsAllCaps!!
                HealthInsuranceCardScannerParameter.CameraPreviewMode ->
                    view.galleroCameraView.setPreviewMode(CameraPreviewMode.fromJson(params.cameraPreviewMode!!))
                HealthInsuranceCardScannerParameter.TouchToFocusEnabled -> view.galleroCameraView.setAutoFocusOnTouch(params.touchToFocusEnabled!!)
                else -> Unit
            }
        }
    }

    private fun applyNativeConfiguration(nativeParams: HealthInsuranceCardScannerNativeConfiguration) {
        // Unlike the JSON markers, native markers carry their values, so each branch reads the
        // value from the parameter itself.
        for (parameter in nativeParams.iterator) {
            when (parameter) {
                is HealthInsuranceCardScannerNativeParam.CancelButtonIcon -> hicCameraView.cancelView.setImageDrawableResource(parameter.value)
                is HealthInsuranceCardScannerNativeParam.RecognitionParameters ->
                    viewModel.setRecognitionParameters(parameter.recognitionParameters)
            }
        }
    }

    /**
     * The when is used as a statement, so any event not listed is ignored.
     */
    private fun proceedNavEvent(event: Event) {
        when (event) {
            is EhicNavigationEvent.HealthInsuranceCardScanned -> {
                // This key must match the one parseResult reads.
                setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", event.result))
                // Finishes right after setResult, so the calling screen receives the scanned card.
                finish()
            }
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }
}
