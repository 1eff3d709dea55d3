/*
 * Concrete scanner activity that supplies the dependency component and terminate condition the
 * shared base needs, plus the entry and result API for callers. ResultContract and the deprecated
 * newIntent build the same launch intent: a bundle under "CUSTOM_CONFIGURATION" holding both
 * configurations, read back in BaseTextDataScannerActivity.create. parseResult turns the result
 * code and the "rtuResult" array into a Result, and extractResult reuses it so both APIs give the
 * same outcome.
 */
package io.gallero.sdk.ui.view.generictext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.DaggerTextDataScannerComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult

class TextDataScannerActivity : BaseTextDataScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Built on first use from the SDK component of a GalleroSDK created for the application.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        // Lazy, so one component per activity instance is built from the application's SDK
        // component and reused by getComponent and initDependencies.
        DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build()
    }
    private val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        // Injection fills the factory that the base class's view models are created with, so it
        // must run before those view models are first read.
        DaggerTextDataScannerComponent.builder().sDKUIComponent(sdkUIComponent).build().inject(this)
    }

    override fun getTerminateCondition(): TerminateCondition {
        return terminateCondition
    }

    data class Result(
        override val resultCode: Int,
        override val result: List<TextDataScannerStepResult>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<List<TextDataScannerStepResult>?>

    class ResultContract : ActivityResultContract<TextDataScannerConfiguration, Result>() {

        override fun createIntent(context: Context, configuration: TextDataScannerConfiguration): Intent {
            return newIntent(
                context,
                configuration
            )
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // Step results are read only for RESULT_OK with an intent, where the "rtuResult" array
            // written by finishWithResult is expected to be present.
            val data = if (resultCode == Activity.RESULT_OK && intent != null) {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayExtra("rtuResult")!!.map { it as TextDataScannerStepResult }
            } else {
                null
            }

            // The flags come straight from the code: resultCode 501 gives isLicenseInvalid true
            // with null data, 502 sets sdkIsNotInitialized, and RESULT_OK sets neither.
            return Result(resultCode, data, resultCode == 501, resultCode == 502)
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @Deprecated(message = "Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: TextDataScannerConfiguration) =
            Intent(context, TextDataScannerActivity::class.java).also { intent ->
                val configBundle = Bundle().apply {
                    // These keys must match the ones create reads from the nested bundle.
                    putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.config)
                    putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeConfig)
                }
                intent.putExtra("CUSTOM_CONFIGURATION", configBundle)
            }

        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, TextDataScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }
}
