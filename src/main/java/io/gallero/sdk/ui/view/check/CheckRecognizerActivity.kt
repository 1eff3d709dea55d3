/*
 * Lets other screens start the check recognizer screen and read back what it returns. A
 * configuration goes out through ResultContract.createIntent or the older newIntent. The result
 * comes back through parseResult, and extractResult uses that same method. Inside the activity, a
 * lazily built SDK UI component is the parent of the check recognizer component that injects into
 * this activity.
 */
package io.gallero.sdk.ui.view.check

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerCheckRecognizerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration

/** Simple activity which contains the whole functionality of the Check Recognizer screen. */
class CheckRecognizerActivity : BaseCheckRecognizerActivity() {

    /**
     * The lazy delegate waits to read application and build the SDK component until first use,
     * which happens when initDependencies passes it to the child component.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent
            .builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }

    /**
     * One instance is made per activity and returned every time getTerminateCondition is called.
     */
    private val galleroTerminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun onCreate(savedInstanceState: Bundle?) = performOnCreate(savedInstanceState)

    override fun initDependencies() {
        // The check recognizer component is built on top of sdkUIComponent, so reading it here is
        // what first builds the lazy parent.
        DaggerCheckRecognizerComponent
            .builder()
            .sDKUIComponent(sdkUIComponent)
            .build()
            .inject(this)
    }

    override fun getTerminateCondition(): TerminateCondition = galleroTerminateCondition

    data class Result(
        override val resultCode: Int,
        override val result: ResultWrapper<CheckRecognizerResult>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<ResultWrapper<CheckRecognizerResult>>

    class ResultContract : ActivityResultContract<CheckRecognizerConfiguration, Result>() {
        override fun createIntent(context: Context, input: CheckRecognizerConfiguration): Intent =
            newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val rtuResult = if (resultCode == Activity.RESULT_OK && intent != null) {
                // The extra is read only when the code is RESULT_OK and an intent is present, and
                // the non-null assertion throws if that intent has no rtuResult extra.
                intent.getParcelableExtra<ResultWrapper<CheckRecognizerResult>>("rtuResult")!!
            } else {
                null
            }

            // For example, resultCode 501 gives isLicenseInvalid true, sdkIsNotInitialized false
            // and a null result, since 501 is not RESULT_OK.
            return Result(
                resultCode,
                rtuResult,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        /**
         * Creates Activity intent.
         * Use the CheckRecognizerActivity Result Contract [ResultContract] instead.
         * Migrate to [registerForActivityResult(ResultContract())][ActivityResultCaller.registerForActivityResult]
         *
         * @param context
         * @param recognizerConfiguration configuration for the given Activity screen
         */
        @Suppress("DeprecatedCallableAddReplaceWith")
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, recognizerConfiguration: CheckRecognizerConfiguration): Intent {
            // Both parameter objects go into one Bundle stored under the CUSTOM_CONFIGURATION
            // extra, so the reader has to open that bundle with the same keys.
            val intent = Intent(context, CheckRecognizerActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("CUSTOM_CONFIGURATION", recognizerConfiguration.params)
            bundle.putParcelable("NATIVE_CUSTOM_CONFIGURATION", recognizerConfiguration.nativeParams)
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        /**
         * A new ResultContract does the parsing, so legacy onActivityResult callers and the Result
         * API get identical Result values.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)

        /**
         * This hands the close request to the shared base helper with this activity's class.
         */
        @JvmStatic
        fun forceClose(context: Context) =
            NFBaseActivity.forceCloseInternal(context, CheckRecognizerActivity::class.java)
    }
}
