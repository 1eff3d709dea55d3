/*
 * Runs a barcode camera screen that reads its configuration from the launching intent, shows scan
 * results and returns them to the caller as an activity result. During creation it copies that
 * configuration into a helper and builds the confirmation dialog settings from theme attributes.
 * It then routes navigation events from both the camera and permission view models into one
 * handler. That handler stops the preview and finishes with a result, opens a confirmation dialog,
 * cancels or requests permission. The nested contract does the reverse trip: it packs a scanner
 * configuration into an intent and unpacks the result intent into a caller-defined result type.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialog
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogInterface
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeDialogFormat
import io.gallero.sdk.ui.view.base.PermissionEvents
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Subclasses supply the concrete activity; the dialog interface lets the confirmation dialog
 * report back through onBarcodeConfirmed and onBarcodeRejected.
 */
abstract class InternalBarcodeScannerActivity : BaseBarcodeScannerActivity(),
    BarcodeConfirmationDialogInterface {
    /**
     * Assigned in create before applyConfiguration reads it; touching it before then throws
     * because it is lateinit.
     */
    private lateinit var confirmationDialogConfig: BarcodeConfirmationDialogConfiguration
    /**
     * Holds the caller's configuration from create onward and later decides whether the success
     * beep is enabled.
     */
    private val barcodeCameraConfigurationHelper = BarcodeCameraConfigurationHelper()

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_barcode_camera

    /**
     * The configuration nested under the extra key is handed to the helper before super.onCreate,
     * so the helper already holds it when base creation runs; with no bundle or no parcelable, the
     * helper is left unconfigured.
     */
    override fun create(savedInstanceState: Bundle?) {
        val extraBundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        extraBundle?.getParcelable<BarcodeScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let { jsonConfiguration ->
            barcodeCameraConfigurationHelper.setConfiguration(
                config = jsonConfiguration,
                nativeConfig = extraBundle.getParcelable<BarcodeScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
            )
        }

        super.onCreate(savedInstanceState)

        // The view must exist and be initialised before applyConfiguration, which passes it to the
        // helper.
        barcodeCameraView = findViewById<BarcodeCameraView>(R.id.barcodeCameraView)!!
        barcodeCameraView.initCameraView(cameraUiSettings)

        // These defaults are built first and then passed to applyConfiguration, so the helper
        // receives them together with the caller's configuration.
        confirmationDialogConfig = BarcodeConfirmationDialogConfiguration(
            false,
            getString(R.string.barcode_confirmation_dialog_title),
            null,
            getString(R.string.barcode_confirmation_dialog_confirm),
            getString(R.string.barcode_confirmation_dialog_retry),
            getColor(this, R.attr.barcode_confirmation_dialog_accent_color),
            getBool(this, R.attr.barcode_confirmation_dialog_confirm_button_filled),
            getColor(this, R.attr.barcode_confirmation_dialog_confirm_button_filled_text_color),
            BarcodeDialogFormat.TYPE_AND_CODE
        )

        applyConfiguration()

        // Both flows share one handler and are collected in lifecycleScope, so collection stops
        // when the activity's lifecycle ends.
        cameraViewModel.navEvents
            .onEach(::proceedBarcodeNavEvent)
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents
            .onEach(::proceedBarcodeNavEvent)
            .launchIn(lifecycleScope)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera request code reaches the view model; results for any other code are
        // ignored here.
        when (requestCode) {
            // camera permission request
            CAMERA_PERMISSION_REQUEST_CODE -> {
                permissionViewModel.cameraPermissionChanged()
            }
        }
    }

    private fun applyConfiguration() {
        barcodeCameraConfigurationHelper.applyConfigurationValue(
            barcodeCameraViewModel = cameraViewModel,
            barcodeCameraView = barcodeCameraView,
            barcodeConfirmationDialogConfiguration = confirmationDialogConfig
        )
    }

    /**
     * The beep is only switched on here, never off, so a beeper enabled elsewhere stays enabled.
     */
    override fun onResume() {
        super.onResume()
		if (barcodeCameraConfigurationHelper.isPlaySuccessBeep()) {
            beeper.setBleepEnabled(true)
        }
    }

    /**
     * Runs in a coroutine: the beep plays first, then the result is set, and only then does the
     * activity finish, so the caller gets the result along with the finish.
     */
    private fun finishWithResult(
        barcodeScanningResult: BarcodeScanningResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null
    ) {
        lifecycleScope.launch {
            beeper.playBleepSound()
            returnSuccessResult(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath)
            finish()
        }
    }

    private fun returnSuccessResult(
        barcodeScanningResult: BarcodeScanningResult,
        barcodeImagePath: String?,
        barcodePreviewFramePath: String?
    ) {
        setResult(Activity.RESULT_OK, buildResultIntent(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath))
    }

    /**
     * The result goes under "rtuResult", the key parseResult reads; each path extra is added only
     * when non-null, and parseResult then reads a missing one back as null.
     */
    private fun buildResultIntent(
        barcodeScanningResult: BarcodeScanningResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null
    ): Intent {
        val intent = Intent()
        intent.putExtra("rtuResult", barcodeScanningResult)
        barcodeImagePath?.let { path ->
            intent.putExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA, path)
        }
        barcodePreviewFramePath?.let { path ->
            intent.putExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA, path)
        }
        return intent;
    }

    /**
     * Each scan event stops the camera preview before the delayed finish, so no new frames are
     * processed while the delay runs.
     */
    private fun proceedBarcodeNavEvent(event: Event) {
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> {
                barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
                barcodeCameraView.postDelayed(
                    {
                        finishWithResult(event.result, event.barcodeImagePath, event.barcodePreviewFramePath)
                    }, event.delayAfterScanMs ?: 0
                )
            }
            is BarcodeNavigationEvents.BarcodesSelected -> {
                barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
                barcodeCameraView.postDelayed(
                    {
                        finishWithResult(BarcodeScanningResult(event.selected))
                    },
                    if (event.automaticSelection) event.delayAfterScanMs ?: 0 else 0
                )
            }
            is BarcodeNavigationEvents.ShowConfirmationDialog -> {
                showConfirmationDialog(event.result)
            }
            CommonNavigationEvent.Cancel -> {
                cancel()
            }
            CommonNavigationEvent.InvalidLicense -> {
                cancelWithInvalidLicense()
            }
            BarcodeNavigationEvents.SnappingTimeOut -> {
                onSnappingTimeout()
            }
            PermissionEvents.RequestCameraPermission -> {
                tryAskCameraPermission()
            }
            PermissionEvents.ShowCameraPermissionSetting -> {
                activateCameraPermission()
            }
        }
    }

    /**
     * Runs on the UI thread; the view model is marked as pending before the dialog appears, and
     * the tag identifies the dialog in the fragment manager.
     */
    private fun showConfirmationDialog(result: BarcodeScanningResult) {
        runOnUiThread {
            cameraViewModel.onResultConfirmationPending()
            BarcodeConfirmationDialog.newInstance(confirmationDialogConfig, result).show(
                supportFragmentManager, CONFIRMATION_DIALOG_TAG
            )
        }
    }

    /**
     * Called by the dialog when the user accepts; the view model decides what happens next.
     */
    override fun onBarcodeConfirmed(result: BarcodeScanningResult) {
        cameraViewModel.onResultConfirmed(result)
    }

    /**
     * Called when the user rejects the result; scanning starts again rather than finishing.
     */
    override fun onBarcodeRejected() {
        cameraViewModel.onRestartScanning()
    }

    /**
     * Resolves a theme attribute to the colour resource it references, with 0 as the id when the
     * attribute is unset; the array is recycled even if reading fails.
     */
    @ColorInt
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val resId = try {
            typedArray.getResourceId(0, 0)
        } finally {
            typedArray.recycle()
        }
        return ContextCompat.getColor(context, resId)
    }

    /**
     * Same lookup as getColor, but the referenced resource is read as a boolean.
     */
    private fun getBool(context: Context, @AttrRes booleanAttr: Int): Boolean {
        val res = context.resources
        val typedArray = context.obtainStyledAttributes(intArrayOf(booleanAttr))
        val resId = try {
            typedArray.getResourceId(0, 0)
        } finally {
            typedArray.recycle()
        }
        return res.getBoolean(resId)
    }

    /**
     * Adds the two optional file paths that buildResultIntent may attach.
     */
    interface InternalResult : GalleroActivityResult<BarcodeScanningResult>, BaseBarcodeScannerActivity.AutoCancellableResult {
        val barcodeImagePath:String?
        val barcodePreviewFramePath: String?
    }

    /**
     * The activity class passed here is the one createIntent launches, so one contract subclass
     * can target a given concrete activity.
     */
    abstract class InternalResultContract<R : InternalResult>(private val activityClass : Class<*>) : ActivityResultContract<BarcodeScannerConfiguration, R>() {
        override fun createIntent(context: Context, input: BarcodeScannerConfiguration): Intent {
            return newIntentInternal(context, activityClass, scannerConfiguration = input)
        }

        /**
         * A result is read only for RESULT_OK with an intent present; in that case a missing
         * "rtuResult" throws from the non-null assertion.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): R {
            val resultData =
                if (resultCode == Activity.RESULT_OK && intent != null) intent.getParcelableExtra<BarcodeScanningResult>(
                    "rtuResult"
                )!!
                else null
            // 501: invalid licence, 502: SDK not initialized
            val isInvalidLicence = resultCode == 501
            val sdkIsNotInitialized = resultCode == 502
            // A missing intent counts as not timed out.
            val isAutoCancelledByTimeout = (intent?.getBooleanExtra(CANCELLATION_REASON_TIMEOUT, false) ?: false)
            // The timeout flag counts only with RESULT_CANCELED: a cancelled result whose extra is
            // true gives true, while RESULT_OK with the same extra gives false.
            return instantiateResult(
                resultCode, resultData,
                isInvalidLicence,
                sdkIsNotInitialized,
                resultCode == Activity.RESULT_CANCELED && isAutoCancelledByTimeout,
                intent?.getStringExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA),
                intent?.getStringExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA)
            )
        }

        /**
         * Subclasses turn the parsed values into their own result type.
         */
        protected abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?
        ): R
    }

    companion object {
        @JvmStatic
        fun <A>newIntentInternal(context: Context, activityClass: Class<A>, scannerConfiguration: BarcodeScannerConfiguration): Intent {
            return Intent(context, activityClass).apply {
                val bundle = Bundle()
                bundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
                bundle.putParcelable(
                    "NATIVE_CUSTOM_CONFIGURATION",
                    scannerConfiguration.nativeParams
                )

                putExtra("CUSTOM_CONFIGURATION", bundle)
            }
        }
        private const val CONFIRMATION_DIALOG_TAG = "BarcodeConfirmationFragmentTAG"

        /**
         * Shared by buildResultIntent and parseResult, so both sides use the same key for the
         * image path.
         */
        const val SCANNED_BARCODE_IMAGE_PATH_EXTRA = "scannedBarcodeImagePath"
        const val SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA = "scannedBarcodePreviewFramePath"
    }
}
