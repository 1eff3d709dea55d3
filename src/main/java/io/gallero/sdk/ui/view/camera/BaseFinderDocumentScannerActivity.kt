/*
 * Builds the finder document scanner screen. create reads the scanner settings from the intent
 * into FinderDocumentScannerViewModel and the view, then attaches both view models to
 * DocumentScannerView and forwards their navigation events to proceedNavEvent. The settings must
 * be applied before attachViewModel, because the view reads values such as shutterButtonHidden
 * only once while attaching. The camera follows the permission state through openCamera and
 * closeCamera, which only set cameraOpened; the view turns that flag into resume and pause. Back
 * presses and hardware keys also go through the view model, so leaving and snapping share one path
 * with the on-screen buttons.
 */
package io.gallero.sdk.ui.view.camera

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.CameraScreenActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base of the finder document scanner screen: shows the [DocumentScannerView] over
 * [FinderDocumentScannerViewModel] while the camera permission is granted, and returns the snapped
 * pages through [closeSnapping].
 */
abstract class BaseFinderDocumentScannerActivity : CameraScreenActivity() {

    /**
     * Supplies both view models below; it must be injected before either is first read, since
     * viewModels resolves them lazily through it.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    internal val viewModel: FinderDocumentScannerViewModel by viewModels { factory }
    override val permissionViewModel: PermissionViewModel by viewModels { factory }

    protected lateinit var documentScannerView: DocumentScannerView

    /** Returns the snapped pages to the caller. */
    protected abstract fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping)

    /**
     * The layout must be set before requireViewById, which throws when the id is missing.
     */
    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_finder_camera)
        documentScannerView = requireViewById(R.id.document_scanner_view)

        // The outer extra and the inner bundles share the key "CUSTOM_CONFIGURATION", as the contract puts them.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { extras ->
            extras.getBundle("CUSTOM_CONFIGURATION")?.let { params ->
                viewModel.flash.value = params.getBoolean(FinderDocumentScannerConfiguration.FLASH_ENABLED, false)
                // Auto-snapping defaults to on when the key is absent, unlike flash and
                // multi-page.
                viewModel.autoSnapping.value = params.getBoolean(FinderDocumentScannerConfiguration.AUTO_SNAPPING_ENABLED, true)
                viewModel.multiPage.value = params.getBoolean(FinderDocumentScannerConfiguration.MULTI_PAGE_ENABLED, false)
                viewModel.setIgnoreBadAspectRatio(params.getBoolean(FinderDocumentScannerConfiguration.IGNORE_BAD_ASPECT_RATIO, false))
                // Sensitivity is set only when present, so the view model's null keeps the
                // controller's own value; getFloat alone would give 0f for a missing key.
                if (params.containsKey(FinderDocumentScannerConfiguration.AUTO_SNAPPING_SENSITIVITY)) {
                    viewModel.autosnapSensitivity.value = params.getFloat(FinderDocumentScannerConfiguration.AUTO_SNAPPING_SENSITIVITY)
                }
                // A missing key gives null, and the view then falls back to its default OK hint.
                documentScannerView.textHintOK = params.getString(FinderDocumentScannerConfiguration.TEXT_HINT_OK)
            }
            // The hardware key code travels in its own bundle, the one filled by
            // setHardwareButtonKeyCode.
            extras.getBundle("NATIVE_CUSTOM_CONFIGURATION")?.let { nativeParams ->
                if (nativeParams.containsKey(FinderDocumentScannerConfiguration.HARDWARE_BUTTON_KEY_CODE)) {
                    // Without this key the code stays null, so onKeyPressed matches no key.
                    viewModel.hardwareButtonKeyCode = nativeParams.getInt(FinderDocumentScannerConfiguration.HARDWARE_BUTTON_KEY_CODE)
                }
            }
        }

        documentScannerView.attachViewModel(viewModel)
        documentScannerView.attachPermissionViewModel(permissionViewModel)
        // Both event streams are collected in lifecycleScope, so they stop when the activity is
        // destroyed.
        viewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
        // Back never finishes directly: with pages snapped it returns them, otherwise it cancels.
        onBackPressedDispatcher.addCallback(this) { viewModel.onFinishCurrentState() }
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

    /**
     * The view model consumes only the configured snap key while the shutter is shown; every other
     * key keeps its default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        viewModel.onKeyPressed(keyCode) || super.onKeyDown(keyCode, event)

    /**
     * Event types not listed here are ignored, since the when is used as a statement.
     */
    private fun proceedNavEvent(event: Event) {
        when (event) {
            is DocumentScannerNavigationEvent.CloseSnapping -> closeSnapping(event)
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }
}
