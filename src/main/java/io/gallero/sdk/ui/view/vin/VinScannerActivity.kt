package io.gallero.sdk.ui.view.vin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.DaggerVinScannerComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import io.gallero.sdk.vin.VinScanResult

/**
 * This class represents a VIN scanner UI component.
 *
 * Use it with preconfigured [VinScannerConfiguration]. It uses the
 * [io.gallero.sdk.ui.view.GalleroSdkTerminateCondition][io.gallero.sdk.ui.view.GalleroSdkTerminateCondition]
 * implementation of the [terminateCondition].
 *
 * Call Scan:
 *
 * ```
 * vinScannerLauncher.launch(configuration)
 * ...
 * protected val vinScannerLauncher: ActivityResultLauncher<VinScannerConfiguration>
 *      = registerForActivityResult(VinScannerActivity.ResultContract()) { result -> /* handle results */ }
 *
 * ```
 *
 * or in deprecated way:
 *
 * ```
 * override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
 *     super.onActivityResult(requestCode, resultCode, data)
 *     val result = VinScannerActivity.extractResult(resultCode, data)
 *     ...
 * }
 * ```
 *
 */
class VinScannerActivity : BaseVinScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Built once, on first access, and shared by the component getter and initDependencies, so
     * both see the same SDK component. It needs the application, so it must not be touched before
     * the activity is attached.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
                .sdkComponent(GalleroSDK(application).sdkComponent)
                .build()
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    private val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun getTerminateCondition(): TerminateCondition = terminateCondition

    override fun onCreate(savedInstanceState: Bundle?) = performOnCreate(savedInstanceState)

    override fun initDependencies() {
        // Injection uses the shared sdkUIComponent rather than a new one. This keeps injected
        // objects on the same SDK instance that component exposes.
        DaggerVinScannerComponent.builder()
                .sDKUIComponent(sdkUIComponent)
                .build()
                .inject(this)
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        /**
         * Creates a VIN scanner UI component launching intent for the given configuration.
         *
         * @param scannerConfiguration Normally you set it as [VinScannerConfiguration].
         */
        @Deprecated(
            message = "Migrate to new AndroidX Result API. Please see ResultContract.",
        )
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: VinScannerConfiguration): Intent {
            val intent = Intent(context, VinScannerActivity::class.java)
            val bundle = Bundle()
            // Both configurations travel inside one Bundle that is itself stored under the
            // "CUSTOM_CONFIGURATION" extra.
            bundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
            bundle.putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        /**
         * Extracts the VIN Scanner result from the intent, that is received in the onActivityResult method.
         * Normally you set it as [VinScannerActivity.ResultContract]
         *
         * To receive the scanned VIN Scan Results you need include in your activity the following code:
         *
         * ```
         * override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
         *     super.onActivityResult(requestCode, resultCode, data)
         *     val result = VinScannerActivity.extractResult(resultCode, data)
         *     if (result.isLicenseInvalid) {
         *         //handle the invalid license state
         *     } else if (result.sdkIsNotInitialized) {
         *         //handle the uninitialized sdk state
         *     } else {
         *         // handle the success scan result
         *     }
         * }
         * ```
         *
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?) : Result =
            ResultContract().parseResult(resultCode, data)

        /**
         * Call this method to finish the Activity from outside the activity code.
         */
        @JvmStatic
        fun forceClose(context: Context) = forceCloseInternal(context, VinScannerActivity::class.java)
    }

    /**
     * On cancel, both flags are false and the result is null. Callers should check the flags and
     * resultCode before reading the result.
     */
    data class Result(override val resultCode: Int,
                      override val result: VinScanResult?,
                      override val isLicenseInvalid: Boolean,
                      override val sdkIsNotInitialized: Boolean) : GalleroActivityResult<VinScanResult>


    class ResultContract : ActivityResultContract<VinScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: VinScannerConfiguration): Intent {
            // The contract reuses newIntent, so the Result API and the deprecated path build
            // identical intents.
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // A VinScanResult is read only when the result is RESULT_OK and an intent came back.
            // Any other code, or a missing intent, yields a null result.
            val vinResult = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<VinScanResult>("rtuResult")
            } else null
            // 501: license not valid, 502: SDK not initialized
            return Result(resultCode, vinResult, resultCode == 501,
                resultCode == 502)
        }
    }
}
