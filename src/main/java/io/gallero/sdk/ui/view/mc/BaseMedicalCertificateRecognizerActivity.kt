/*
 * Abstract camera activity for the medical certificate screen. create inflates the layout and
 * reads the optional configuration from the intent. It applies that configuration to the camera
 * view and view model, then attaches the view to the view model and collects the navigation events
 * on the lifecycle scope. Permission results and closing pass through openCamera and closeCamera
 * into the view model's cameraOpened flow, which the camera view watches. Each navigation event
 * either ends the activity with a result, shows the error dialog, or cancels.
 */
package io.gallero.sdk.ui.view.mc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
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
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerViewModel.Step
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateRecognizerJsonConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base of the medical certificate screen: shows the [MedicalCertificateCameraView] over
 * [MedicalCertificateRecognizerViewModel] while the camera permission is granted, applies the screen's
 * configuration, returns the certificate read on the picture and shows [MedicalCertificateErrorDialog]
 * when the picture gives none.
 */
abstract class BaseMedicalCertificateRecognizerActivity : CameraScreenActivity() {

    /**
     * Must be injected before create runs. viewModels reads the factory lazily on the first access
     * to viewModel, so that access has to come after injection.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    internal val viewModel: MedicalCertificateRecognizerViewModel by viewModels { factory }

    protected lateinit var mcCameraView: MedicalCertificateCameraView

    /**
     * Kept after create so the error dialog can receive the same configuration. It is null when
     * the intent held none.
     */
    private var params: MedicalCertificateRecognizerJsonConfiguration? = null

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_mc_camera)
        mcCameraView = requireViewById(R.id.mcCameraView)

        // The outer extra and the inner parcelable share the key "CUSTOM_CONFIGURATION", as newIntent puts them.
        params = intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.getParcelable<MedicalCertificateRecognizerJsonConfiguration>("CUSTOM_CONFIGURATION")
        // Runs before attachViewModel, so any guidance texts it sets are already in the map when
        // the step collector shows the first step.
        params?.let(::applyConfiguration)

        mcCameraView.attachViewModel(viewModel, this)
        viewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
    }

    override fun openCamera(granted: Boolean) {
        // A denied permission sets false, and the camera view then pauses its preview.
        viewModel.cameraOpened.value = granted
    }

    override fun closeCamera() {
        viewModel.pause()
    }

    /** The error dialog was closed: the screen scans again. */
    internal fun onErrorDialogClosed() = viewModel.onErrorDialogClosed()

    /** Applies each field of [params] that is set to the camera view or the view model. */
    private fun applyConfiguration(params: MedicalCertificateRecognizerJsonConfiguration) {
        val view = mcCameraView
        params.flashEnabled?.let(viewModel::setFlashEnabled)
        params.cameraModule?.let { view.galleroCameraView.cameraModule = CameraModule.fromJson(it) }
        params.cameraPreviewMode?.let { view.galleroCameraView.setPreviewMode(CameraPreviewMode.fromJson(it)) }
        // Both locks are set every time, so choosing one mode clears the other. A mode that is
        // neither portrait nor landscape clears both.
        params.orientationLockMode?.toSdk()?.let {
            view.galleroCameraView.lockToPortrait(it == CameraOrientationMode.PORTRAIT)
            view.galleroCameraView.lockToLandscape(it == CameraOrientationMode.LANDSCAPE)
        }
        params.touchToFocusEnabled?.let(view.galleroCameraView::setAutoFocusOnTouch)
        params.cancelButtonTitle?.let(view.cancelView::setText)
        params.useButtonsAllCaps?.let { view.cancelView.isAllCaps = it }
        params.topBarBackgroundColor?.let { view.cameraTopToolbar.setBackgroundColor(it.toSdk()) }
        params.topBarButtonsActiveColor?.let { view.cancelView.setColorFilter(it.toSdk(), it.toSdk()) }
        params.cameraOverlayColor?.let { view.finderOverlay.setOverlayColor(it.toSdk()) }
        params.finderLineColor?.let { view.finderOverlay.setStrokeColor(it.toSdk()) }
        // The JSON width is in dp. Multiplying by the density gives pixels; for example, 2.0 at a
        // density of 3.0 gives a 6 px stroke.
        params.finderLineWidth?.let { view.finderOverlay.setStrokeWidth((it * resources.displayMetrics.density).toFloat()) }
        params.showFinderOverlay?.let { view.finderOverlay.visibility = if (it) View.VISIBLE else View.GONE }
        params.userGuidanceBackgroundColor?.let { view.userGuidance.setBackgroundColor(it.toSdk()) }
        params.userGuidanceTextColor?.let { view.userGuidance.setTextColor(it.toSdk()) }
        // Each non-null text replaces the default in the camera view's map for its step. A null
        // text keeps the default.
        params.userGuidanceStrings?.let { strings ->
            strings.startScanning?.let { view.guidanceTexts[Step.START_SCANNING] = it }
            strings.scanning?.let { view.guidanceTexts[Step.SCANNING] = it }
            strings.capturing?.let { view.guidanceTexts[Step.CAPTURING] = it }
            strings.processing?.let { view.guidanceTexts[Step.PROCESSING] = it }
        }
    }

    /**
     * Only these four event types are handled; any other Event passes through with no effect.
     */
    private fun proceedNavEvent(event: Event) {
        when (event) {
            is MedicalCertificateNavigationEvent.CertificateRecognized -> {
                // This key must match the one parseResult reads.
                setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", event.result))
                // finish comes after setResult, so the caller receives the OK result and the
                // wrapper.
                finish()
            }
            is MedicalCertificateNavigationEvent.RecognitionFailed ->
                MedicalCertificateErrorDialog.newInstance(params).show(supportFragmentManager, MedicalCertificateErrorDialog.TAG)
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        }
    }
}
