/*
 * Defines the screen that scans a medical certificate, together with the means to launch it and
 * read back what it returns. A caller passes a MedicalCertificateRecognizerConfiguration, either
 * through ResultContract or the deprecated newIntent, and its two parameter objects travel to the
 * activity inside a nested Bundle. On creation the activity builds its Dagger graph in
 * initDependencies and injects itself. When it finishes, ResultContract.parseResult turns the
 * result code and intent into a Result, and extractResult is a second route into that same
 * parsing.
 */
package io.gallero.sdk.ui.view.mc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerMedicalCertificateRecognizerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration

/**
 * MedicalCertificateRecognizer Activity class.
 * Start this activity for result using the "start activity for result" procedure, by passing an
 * intent with the configuration objects. In return you will receive a MedicalCertificateRecognizerResult object.
 *
 * Alternatively, you can create the intent yourself using the newIntent(context, scannerConfiguration) method.
 */
class MedicalCertificateRecognizerActivity : BaseMedicalCertificateRecognizerActivity() {

    /**
     * Created once per activity instance and handed out unchanged by getTerminateCondition.
     */
    private val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun getTerminateCondition(): TerminateCondition = terminateCondition

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        // The UI component has to be built first because the feature component below takes it as
        // its parent; it gets its SDK component from a GalleroSDK built on the application
        // context.
        val uiComponent = DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()

        DaggerMedicalCertificateRecognizerComponent.builder()
            .sDKUIComponent(uiComponent)
            .build()
            .inject(this)
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        /**
         * Creates the Intent for this activity.
         *
         * @param context the source context to start this activity from.
         * @param scannerConfiguration the build configuration with setup of MedicalCertificateRecognizer Scanner.
         * @return the new Intent.
         */
        @JvmStatic
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        fun newIntent(
                context: Context,
                scannerConfiguration: MedicalCertificateRecognizerConfiguration
        ): Intent {
            val intent = Intent(context, MedicalCertificateRecognizerActivity::class.java)

            val bundle = Bundle()
            // Both parameter objects sit in an inner Bundle that is itself stored under the same
            // "CUSTOM_CONFIGURATION" key, so a reader has to unpack that Bundle before it can
            // reach either parcelable.
            bundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
            bundle.putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) {
            // Passes this activity's class so that the shared close routine targets this screen.
            NFBaseActivity.forceCloseInternal(context, MedicalCertificateRecognizerActivity::class.java)
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Goes through ResultContract so that the old result path and the AndroidX path
            // produce an identical Result for the same code and intent.
            return ResultContract().parseResult(resultCode, data)
        }
    }

    /**
     * result is non-null only for a successful finish; the two flags come straight from the result
     * code.
     */
    data class Result(
            override val resultCode: Int,
            override val result: ResultWrapper<MedicalCertificateRecognizerResult>?,
            override val isLicenseInvalid: Boolean,
            override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<ResultWrapper<MedicalCertificateRecognizerResult>>

    class ResultContract : ActivityResultContract<MedicalCertificateRecognizerConfiguration, Result>() {
        override fun createIntent(
                context: Context, input: MedicalCertificateRecognizerConfiguration
        ): Intent {
            return Companion.newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // On RESULT_OK the intent must carry "rtuResult", otherwise the !! throws; any other
            // code, or a null intent, gives a null result.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<ResultWrapper<MedicalCertificateRecognizerResult>>(
                        "rtuResult"
                )!!
            } else null

            // For example, resultCode 501 gives isLicenseInvalid = true and result = null because
            // 501 is not RESULT_OK, while 502 sets sdkIsNotInitialized in the same way.
            return Result(
                    resultCode = resultCode,
                    result = result,
                    isLicenseInvalid = resultCode == 501,
                    sdkIsNotInitialized = resultCode == 502
            )
        }
    }
}
