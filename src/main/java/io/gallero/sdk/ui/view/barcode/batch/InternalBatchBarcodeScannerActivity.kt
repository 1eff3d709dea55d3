/*
 * The batch variant of the barcode screen: each scan result from the camera view model is added to
 * a list instead of ending the screen, and only the list view model's BarcodeScanned event
 * finishes the activity, with the result under the rtuResult extra. The configuration travels as a
 * Bundle in the intent, built by newIntentInternal and read in create, and the helper applies it
 * to the camera view, both view models and the list view. Scanning pauses while the list details
 * are open, and otherwise restarts after each addition. InternalResultContract turns the returned
 * intent into a typed result for the caller.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeNavigationEvents
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.base.PermissionEvents
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The batch barcode screen: every barcode scanned joins the list in the bottom sheet, where the
 * user deletes what is not wanted and submits the rest as the screen's result.
 */
abstract class InternalBatchBarcodeScannerActivity : BaseBarcodeScannerActivity() {

    /**
     * It uses the same factory as the base class's view models.
     */
    protected val batchBarcodeListViewModel: BatchBarcodeListViewModel by viewModels { factory }
    private lateinit var batchBarcodeListView: BatchBarcodeListView
    /**
     * The helper is created with the activity, so it can hold the configuration before the layout
     * exists.
     */
    private val configurationHelper = BatchBarcodeCameraConfigurationHelper()

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_batch_barcode_camera

    /**
     * The same key names both the intent extra and the entry inside the bundle, as
     * newIntentInternal writes them; nothing is set if either is missing, and the native
     * configuration may be null.
     */
    override fun create(savedInstanceState: Bundle?) {
        // The configuration is set before the layout is built, as on the single barcode screen.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<BatchBarcodeScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let { jsonConfiguration ->
                configurationHelper.setConfiguration(
                    jsonConfiguration,
                    bundle.getParcelable<BatchBarcodeScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                )
            }
        }

        // This reaches the base onCreate, which sets the layout, so the findViewById calls below
        // find their views.
        super.onCreate(savedInstanceState)

        // The view has to be assigned here, before onPostCreate, or the base class skips all of
        // its camera wiring.
        barcodeCameraView = findViewById<BarcodeCameraView>(R.id.barcodeCameraView)!!
        barcodeCameraView.initCameraView(cameraUiSettings)
        batchBarcodeListView = findViewById<BatchBarcodeListView>(R.id.batchBarcodeListView)!!

        configurationHelper.applyConfigurationValue(
            barcodeCameraView, cameraViewModel, batchBarcodeListViewModel, batchBarcodeListView, this
        )
        batchBarcodeListView.attachViewModel(batchBarcodeListViewModel)

        // Camera and permission events both go through proceedNavEvent.
        cameraViewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
        // BarcodeScanned from the list view model, and only from it, finishes the screen; the same
        // event type from the camera view model just adds to the list.
        batchBarcodeListViewModel.navEvents.onEach { event ->
            if (event is BarcodeNavigationEvents.BarcodeScanned) finishWithResult(event.result)
        }.launchIn(lifecycleScope)
        // Scanning pauses while the user looks at the list.
        batchBarcodeListViewModel.detailsShown.onEach { shown ->
            if (shown) cameraViewModel.onResultConfirmationPending() else cameraViewModel.onRestartScanning()
        }.launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        if (configurationHelper.isPlaySuccessBeep) {
            beeper.setBleepEnabled(true)
        }
    }

    /**
     * Only the camera permission request code is handled; any other code only reaches super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // camera permission request
            CAMERA_PERMISSION_REQUEST_CODE -> permissionViewModel.cameraPermissionChanged()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The list view gets the back press first and returns true when it has used it.
        if (!batchBarcodeListView.onBackPressed()) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    private fun proceedNavEvent(event: Event) {
        // Events that are not matched here, such as ShowConfirmationDialog, are ignored.
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> addToList(event.result.barcodeItems)
            is BarcodeNavigationEvents.BarcodesSelected -> addToList(event.selected)
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            BarcodeNavigationEvents.SnappingTimeOut -> onSnappingTimeout()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    /** The scanned barcodes join the list and scanning goes on. */
    private fun addToList(items: List<io.gallero.sdk.barcode.entity.BarcodeItem>) {
        // It beeps only when onBarcodesScanned returns true, and only after onResume has enabled
        // the beeper.
        if (batchBarcodeListViewModel.onBarcodesScanned(items)) {
            beeper.playBleepSound()
        }
        // The camera view model turns scanning off on every accepted result, so it is turned back
        // on here unless the details are showing; closing them restarts scanning through
        // detailsShown.
        if (batchBarcodeListViewModel.detailsShown.value.not()) {
            cameraViewModel.onRestartScanning()
        }
    }

    private fun finishWithResult(result: BarcodeScanningResult) {
        // InternalResultContract.parseResult reads this extra back.
        setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", result))
        finish()
    }

    /**
     * It joins the typed scan result with the auto-cancel flag.
     */
    interface InternalResult : GalleroActivityResult<BarcodeScanningResult>, AutoCancellableResult

    /**
     * Subclasses fix the activity class and build the concrete result in instantiateResult.
     */
    abstract class InternalResultContract<R : InternalResult>(private val activityClass: Class<*>) :
        ActivityResultContract<BatchBarcodeScannerConfiguration, R>() {

        override fun createIntent(context: Context, input: BatchBarcodeScannerConfiguration): Intent =
            newIntentInternal(context, activityClass, input)

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // A result is read only for RESULT_OK with an intent, and then the extra must be
            // there.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<BarcodeScanningResult>("rtuResult")!!
            } else null
            val isAutoCancelledByTimeout = intent?.getBooleanExtra(CANCELLATION_REASON_TIMEOUT, false) ?: false
            // The two flags after the result come from fixed result codes, and the timeout flag
            // counts only together with RESULT_CANCELED: a cancelled result with the extra set
            // gives true, while RESULT_OK with the same extra gives false.
            return instantiateResult(
                resultCode, result, resultCode == 501, resultCode == 502,
                resultCode == Activity.RESULT_CANCELED && isAutoCancelledByTimeout
            )
        }

        protected abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): R
    }

    companion object {
        @JvmStatic
        fun <A> newIntentInternal(context: Context, activityClass: Class<A>, scannerConfiguration: BatchBarcodeScannerConfiguration): Intent {
            // Both configuration parts go into one bundle, which is stored under the key that
            // create reads.
            return Intent(context, activityClass).apply {
                val bundle = Bundle()
                bundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
                bundle.putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
                putExtra("CUSTOM_CONFIGURATION", bundle)
            }
        }
    }
}
