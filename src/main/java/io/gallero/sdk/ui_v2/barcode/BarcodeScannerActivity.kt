/*
 * Hosts the barcode scanner screen and gives callers a typed way to read its outcome. The base
 * class hands a BarcodeScannerConfiguration to createView, which renders BarcodeScannerView and
 * routes what happens there: a scanned result goes to finishWithResult, and each close reason goes
 * to its own base-class cancel handler. The terminateCondition reports true on create whenever
 * GalleroSDKInitializer is not initialized. Callers launch the screen through ResultContract, or
 * the deprecated newIntent, and read the returned Intent back into a Result through the same
 * contract.
 */
package io.gallero.sdk.ui_v2.barcode

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import io.gallero.sdk.ui_v2.GalleroSdkTerminateCondition
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.common.activity.AutoCancelTimeout
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition

/**
 * This Activity implements the start screen for the Barcode Scanner component.
 */
public class BarcodeScannerActivity : BaseBarcodeScannerActivity() {
    /**
     * Implementing RtuCompanion lets callers parse results as
     * BarcodeScannerActivity.extractResult; it delegates to a new ResultContract, so both parsing
     * routes give the same Result.
     */
    public companion object : BaseActivity.RtuCompanion<Result> {
        /**
         * Helper method to create an Intent for the Barcode Scanner component.
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        public fun newIntent(context: Context, scannerConfiguration: BarcodeScannerConfiguration): Intent =
            BaseBarcodeScannerActivity.newIntentInternal(
                context,
                BarcodeScannerActivity::class.java,
                scannerConfiguration
            )

        /**
         * Helper method for convenient parsing a result of the Barcode Scanner.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)
    }

    /**
     * The lambda's argument is the configuration passed to it, forwarded unchanged to
     * BarcodeScannerView as barcodeScannerConfiguration.
     */
    override val createView: @Composable (BarcodeScannerConfiguration) -> Unit = {
        BarcodeScannerView(
            modifier = Modifier.fillMaxSize(),
            barcodeScannerConfiguration = it,
            onBarcodeScannerResult = { result -> finishWithResult(result) },
            onCloseReason = { closeReason ->
                when (closeReason) {
                    // Each close reason maps to exactly one base-class handler: timeout, user
                    // cancel and invalid license each end the screen through a different path.
                    AutoCancelTimeout -> onSnappingTimeout()
                    CanceledByUser -> onCancelScanning()
                    LicenseInvalid -> onCancelScanningLicenseInvalid()
                }
            }
        )
    }
    /**
     * Checked when the activity is created; it returns true exactly when
     * GalleroSDKInitializer.isInitialized is false.
     */
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Being a data class, two Results compare equal only when all seven fields match; the scan
     * result and both image paths are nullable.
     */
    public data class Result(
        override val resultCode: Int,
        override val result: BarcodeScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean,
        override val barcodeImagePath: String?,
        override val barcodePreviewFramePath: String?
    ) : BaseBarcodeScannerActivity.InternalResult

    public class ResultContract :
        BaseBarcodeScannerActivity.InternalResultContract<Result>(BarcodeScannerActivity::class.java) {
        /**
         * Overrides the base contract's factory so parsed results come back typed as this
         * activity's Result, copying each argument into the field of the same name.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?,
        ): Result = Result(
            resultCode = resultCode,
            result = result,
            isLicenseInvalid = isLicenseInvalid,
            sdkIsNotInitialized = sdkIsNotInitialized,
            isAutoCancelledByTimeout = isAutoCancelledByTimeout,
            barcodeImagePath = barcodeImagePath,
            barcodePreviewFramePath = barcodePreviewFramePath
        )
    }
}
