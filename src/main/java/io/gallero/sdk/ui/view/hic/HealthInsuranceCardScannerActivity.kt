/*
 * Hosts the health insurance card scanning screen and wires its dependencies. A lazily built
 * SDKUIComponent, derived from GalleroSDK's sdkComponent, feeds a camera component that injects
 * this activity in initDependencies. Callers start it with newIntent or ResultContract, which pack
 * the configuration into the intent. When the screen finishes, parseResult maps the returned code
 * and intent back into a Result.
 */
package io.gallero.sdk.ui.view.hic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerHealthInsuranceCardCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration

/**
 * An activity which implements the user interface for scanning Electronic Health Insurance Cards using a device's camera.
 */
class HealthInsuranceCardScannerActivity : BaseHealthInsuranceCardScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Lazy, so the graph is built on first access, once the application object is available, and
     * then reused by both getComponent and initDependencies.
     */
    private val sdkUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }

    /**
     * A single instance, so every call to getTerminateCondition returns the same condition object.
     */
    private val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun getTerminateCondition(): TerminateCondition = terminateCondition

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        DaggerHealthInsuranceCardCameraComponent.builder()
            .sDKUIComponent(component)
            .build()
            .inject(this)
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        /**
         * Creates a new [HealthInsuranceCardScannerActivity] Intent.
         *
         * @param context
         * @param scannerConfiguration see [HealthInsuranceCardScannerConfiguration] for data model specification.
         *
         * @return A new [Intent] instance.
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: HealthInsuranceCardScannerConfiguration
        ): Intent {
            val intent = Intent(context, HealthInsuranceCardScannerActivity::class.java)
            // The outer extra and the inner bundle's params entry share the key
            // "CUSTOM_CONFIGURATION", so a reader must first unwrap the bundle and then read both
            // parcelables from it.
            intent.putExtra(
                "CUSTOM_CONFIGURATION",
                Bundle().apply {
                    putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
                    putParcelable(
                        "NATIVE_CUSTOM_CONFIGURATION",
                        scannerConfiguration.nativeParams
                    )
                }
            )
            return intent
        }

        /**
         * Closes the [HealthInsuranceCardScannerActivity], if it is currently opened.
         *
         * @param context
         */
        @JvmStatic
        fun forceClose(context: Context) {
            // Passes this class so that only an open scanner activity of this type is targeted.
            forceCloseInternal(context, HealthInsuranceCardScannerActivity::class.java)
        }

        /**
         * Extracts the result of health insurance scanning from the given activity result.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Reuses ResultContract so that the legacy result path and the AndroidX result path
            // parse results identically.
            return ResultContract().parseResult(resultCode, data)
        }
    }

    /**
     * Result of [HealthInsuranceCardScannerActivity].
     */
    data class Result(
        /**
         * Activity result code.
         */
        override val resultCode: Int,

        /**
         * The Electronic Health Insurance Card scanning result.
         */
        override val result: EhicRecognitionResult?,

        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
    ) : GalleroActivityResult<EhicRecognitionResult>

    /**
     * Takes a configuration as input and produces a Result; createIntent goes through the
     * deprecated newIntent, so both launch paths build the same intent.
     */
    class ResultContract: ActivityResultContract<HealthInsuranceCardScannerConfiguration, Result>() {

        override fun createIntent(
            context: Context,
            input: HealthInsuranceCardScannerConfiguration
        ): Intent = newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // Only RESULT_OK with a non-null intent reads "rtuResult", and checkNotNull throws
            // IllegalStateException if that extra is absent. Any other code yields a null result.
            // For example, code 501 gives result null, isLicenseInvalid true and
            // sdkIsNotInitialized false, while RESULT_OK gives the parsed result with both flags
            // false.
            val scanningResult = if (resultCode == Activity.RESULT_OK && intent != null) {
                checkNotNull(
                    intent.getParcelableExtra<EhicRecognitionResult>(
                        "rtuResult"
                    )
                )
            } else null

            // 501: invalid license, 502: SDK not initialized
            return Result(
                resultCode = resultCode,
                result = scanningResult,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }
    }
}
