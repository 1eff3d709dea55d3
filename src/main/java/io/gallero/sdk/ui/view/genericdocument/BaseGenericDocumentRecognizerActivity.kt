/*
 * Builds the generic document screen from its layout and hands the intent's configuration to a
 * helper, which applies it to the view model and both views. The views are then attached to the
 * view model. After that, two flows drive the screen: each change of step shows a tip toast, and
 * navigation events either return the submitted documents as the activity's result, cancel, or
 * cancel for an invalid license. Camera start and stop arrive from the base class as openCamera
 * and closeCamera, which keep the view model's camera flag and the camera view in step with the
 * permission.
 */
package io.gallero.sdk.ui.view.genericdocument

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
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentConfigurationHelper
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration
import io.gallero.sdk.ui.view.widget.ToastView
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Base of the generic document screen: shows the [GenericDocumentCameraView] over
 * [GenericDocumentCameraViewModel] while the camera permission is granted, tells the user which side
 * to scan next, lists the fields found in the [GenericDocumentFieldListView] and returns the documents
 * the user submits.
 */
abstract class BaseGenericDocumentRecognizerActivity : CameraScreenActivity() {

    /**
     * Must be injected before viewModel is first read, which happens inside create.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    internal val viewModel: GenericDocumentCameraViewModel by viewModels { factory }

    protected lateinit var cameraView: GenericDocumentCameraView

    protected lateinit var fieldListView: GenericDocumentFieldListView

    private lateinit var toastView: ToastView

    private val configurationHelper = GenericDocumentConfigurationHelper()

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_generic_document_camera)
        cameraView = requireViewById(R.id.genericDocumentCameraView)
        fieldListView = requireViewById(R.id.genericDocumentListView)
        toastView = requireViewById(R.id.generic_document_toast_view)

        // The outer extra and the inner parcelables share the keys that newIntent puts them under.
        val extraBundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        // With no extra bundle, both arguments are null.
        configurationHelper.setConfiguration(
            extraBundle?.getParcelable("CUSTOM_CONFIGURATION"),
            extraBundle?.getParcelable("NATIVE_CUSTOM_CONFIGURATION")
        )
        val screenConfiguration = GenericDocumentViewConfiguration(this)
        configurationHelper.applyConfigurationValue(viewModel, cameraView, fieldListView, screenConfiguration, this)
        toastView.setTextColor(screenConfiguration.tipTextColor)
        toastView.setToastBackgroundColor(screenConfiguration.tipBackgroundColor)

        cameraView.attachViewModel(viewModel, this)
        cameraView.permissionBinding.enableCameraBtn.setOnClickListener { activateCameraPermission() }
        fieldListView.attachViewModel(viewModel, screenConfiguration, this)
        // distinctUntilChanged shows a toast only when the step changes, not for every state the
        // session emits; e.g. two results while SCANNING_FRONT give a single toast.
        viewModel.state.map { it.result }.distinctUntilChanged()
            .onEach { toastView.showToast(title(it, screenConfiguration), ToastView.Duration.LONG) }
            .launchIn(lifecycleScope)
        viewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
    }

    /** Until the permission is granted the placeholder shows. */
    override fun openCamera(granted: Boolean) {
        // Records whether the camera runs, and resumes the preview only with the permission;
        // without it, the placeholder stays visible.
        viewModel.cameraOpened.value = granted
        cameraView.setCameraPermissionGranted(granted)
        if (granted) cameraView.binding.galleroCameraView.onResume()
    }

    override fun closeCamera() {
        // The counterpart of openCamera: the flag goes false and the preview pauses.
        viewModel.pause()
        cameraView.binding.galleroCameraView.onPause()
    }

    /** What the user is to do at this step: start, scan the front or the back, or nothing more. */
    private fun title(step: DocumentRecognitionStep, configuration: GenericDocumentViewConfiguration) = when (step) {
        DocumentRecognitionStep.NOT_READY, DocumentRecognitionStep.INITIAL -> configuration.startScanningTitle
        // A finished back means the front is still missing, so BACK_DONE asks for the front;
        // FRONT_DONE likewise asks for the back.
        DocumentRecognitionStep.SCANNING_FRONT, DocumentRecognitionStep.BACK_DONE -> configuration.scanFrontSideTitle
        DocumentRecognitionStep.SCANNING_BACK, DocumentRecognitionStep.FRONT_DONE -> configuration.scanBackSideTitle
        DocumentRecognitionStep.ALL_DONE -> configuration.scannedEverythingTitle
    }

    private fun proceedNavEvent(event: Event) {
        // Events of any other type are ignored.
        when (event) {
            is GenericDocumentNavigationEvent.DocumentsSubmitted -> {
                // This key must match the one parseResult reads.
                setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("rtuResult", event.documents))
                // The result is set before finish so the calling screen receives it.
                finish()
            }
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        }
    }
}
