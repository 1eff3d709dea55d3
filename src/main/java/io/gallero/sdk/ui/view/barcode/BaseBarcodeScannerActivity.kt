/*
 * Ties the camera view to the camera and permission view models across the activity lifecycle.
 * onCreate sets the layout and the subclass assigns barcodeCameraView, then onPostCreate attaches
 * the view models and follows the permission flow. onStart checks the permission again, onResume
 * applies it, and onPause stops the preview. Every camera step is skipped while barcodeCameraView
 * is unassigned. The beeper is created only when first used, and released only if it was.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.utils.Beeper
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base of the barcode screens: shows [provideLayoutId], runs the [barcodeCameraView] (set by the
 * screen) over [cameraViewModel] while the camera permission is granted, and beeps on success.
 */
abstract class BaseBarcodeScannerActivity : NFBaseActivity() {

    /**
     * A result that tells whether the screen was cancelled because nothing was scanned in time.
     */
    interface AutoCancellableResult {
        val isAutoCancelledByTimeout: Boolean
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Both view models come from the injected factory, so the factory must be set before either
     * property is first read.
     */
    protected val cameraViewModel: BarcodeCameraViewModel by viewModels { factory }
    protected val permissionViewModel: PermissionViewModel by viewModels { factory }

    protected lateinit var barcodeCameraView: BarcodeCameraView

    /**
     * The delegate is kept so that onDestroy can tell whether the beeper was ever created.
     */
    private val beeperDelegate = lazy { Beeper(this) }
    protected val beeper: Beeper by beeperDelegate

    @LayoutRes
    abstract fun provideLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideLayoutId())
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Subclasses assign the view during onCreate, and onPostCreate runs after it, so the view
        // is ready by this point.
        if (!::barcodeCameraView.isInitialized) return
        barcodeCameraView.attachViewModel(cameraViewModel, permissionViewModel)
        // Updates only apply while the activity is resumed; otherwise onResume reads the current
        // value, so the preview never starts in the background.
        permissionViewModel.cameraPermissionGranted
            .onEach { if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) barcodeCameraView.setCameraPermissionGranted(it) }
            .launchIn(lifecycleScope)
    }

    override fun onStart() {
        super.onStart()
        if (::barcodeCameraView.isInitialized) permissionViewModel.checkPermission()
    }

    override fun onResume() {
        super.onResume()
        if (::barcodeCameraView.isInitialized) barcodeCameraView.setCameraPermissionGranted(permissionViewModel.cameraPermissionGranted.value)
    }

    override fun onPause() {
        // The preview is stopped before super.onPause.
        if (::barcodeCameraView.isInitialized) barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
        super.onPause()
    }

    override fun onDestroy() {
        if (beeperDelegate.isInitialized()) beeper.release()
        super.onDestroy()
    }

    /** Nothing was scanned within the auto-cancel timeout: the screen closes, telling why. */
    protected open fun onSnappingTimeout() {
        // The contract's parseResult reads this extra back as the timeout flag.
        setResult(Activity.RESULT_CANCELED, Intent().putExtra(CANCELLATION_REASON_TIMEOUT, true))
        finish()
    }

    companion object {
        const val CANCELLATION_REASON_TIMEOUT = "CANCELLATION_REASON_TIMEOUT"
    }
}
