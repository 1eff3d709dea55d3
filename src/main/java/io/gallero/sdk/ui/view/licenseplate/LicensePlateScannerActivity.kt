/*
 * Hosts the license plate scanner screen and defines how callers launch it and read its outcome. A
 * caller passes a LicensePlateScannerConfiguration through ResultContract or the deprecated
 * newIntent, which pack it into the launch intent. When the activity finishes, parseResult turns
 * the result code and intent into a Result, and extractResult gives the same parsing to callers of
 * the older API. Dependencies are injected in initDependencies, which builds the UI component
 * first and the license plate component on top of it.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerLicensePlateScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

class LicensePlateScannerActivity : BaseLicensePlateScannerActivity() {

    /**
     * Created once per activity instance and returned by every getTerminateCondition call.
     */
    private val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun getTerminateCondition(): TerminateCondition = terminateCondition

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    data class Result(
        override val resultCode: Int,
        override val result: LicensePlateScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<LicensePlateScannerResult>

    companion object : NFBaseActivity.RtuCompanion<Result> {
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"

        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: LicensePlateScannerConfiguration): Intent {
            val intent = Intent(context, LicensePlateScannerActivity::class.java)
            // Both configuration parts travel inside one nested Bundle stored under
            // CUSTOM_CONFIGURATION, so a reader must unpack that bundle first and then look up
            // each key inside it.
            intent.putExtra(CUSTOM_CONFIGURATION, Bundle().apply {
                putParcelable(CUSTOM_CONFIGURATION, scannerConfiguration.params)
                putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
            })
            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, LicensePlateScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Delegates to a fresh ResultContract so the old and new result APIs decode results
            // the same way.
            return ResultContract().parseResult(resultCode, data)
        }
    }

    class ResultContract : ActivityResultContract<LicensePlateScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: LicensePlateScannerConfiguration): Intent =
            newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // The payload is read only for RESULT_OK with a non-null intent; such an intent must
            // carry the rtuResult extra, because the non-null assertion throws otherwise, and
            // every other outcome yields a null result.
            val result = if (Activity.RESULT_OK == resultCode && intent != null)
                intent.getParcelableExtra<LicensePlateScannerResult?>(
                    "rtuResult"
                )!! else null

            // For example, code 501 is not RESULT_OK, so it gives a null result with
            // isLicenseInvalid true and sdkIsNotInitialized false.
            return Result(
                resultCode,
                result,
                resultCode == 501,
                resultCode == 502
            )
        }
    }

    override fun initDependencies() {
        // The UI component wraps the application's GalleroSDK component and must exist before the
        // license plate component can inject into this activity.
        val uiComponent = DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build()
        DaggerLicensePlateScannerComponent.builder().sDKUIComponent(uiComponent).build().inject(this)
    }
}
