/*
 * Hosts the generic document recognizer screen and defines how callers launch it and read its
 * outcome. The activity builds an SDK UI component lazily from the SDK's own component and exposes
 * it through getComponent. initDependencies hands that same component to the generic-document
 * component for injection. Callers pack a GenericDocumentRecognizerConfiguration into an intent
 * through newIntent, which ResultContract.createIntent also uses. When the screen finishes,
 * parseResult turns the result code and intent into a Result, and extractResult reuses that
 * parsing.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerGenericDocumentComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration

public class GenericDocumentRecognizerActivity : BaseGenericDocumentRecognizerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Built on first access, once the activity has its application; initDependencies and
     * getComponent both use this one instance.
     */
    private val sdkUIComponent by lazy {
        DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build()
    }

    private val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun getTerminateCondition(): TerminateCondition = terminateCondition

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    /**
     * Hands all creation work to performOnCreate and does not call super itself, so base-class
     * setup runs only through that method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * Builds a generic-document component on top of the shared SDK UI component and injects this
     * activity's fields from it.
     */
    override fun initDependencies() {
        DaggerGenericDocumentComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .build()
            .inject(this)
    }

    /**
     * Outcome of one recognizer run; result is null unless the run ended with RESULT_OK and came
     * back with an intent.
     */
    public data class Result(
        override val resultCode: Int,
        override val result: List<ResultWrapper<GenericDocument>>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
    ) : GalleroActivityResult<List<ResultWrapper<GenericDocument>>>

    public class ResultContract : ActivityResultContract<GenericDocumentRecognizerConfiguration, Result>() {
        override fun createIntent(context: Context, input: GenericDocumentRecognizerConfiguration): Intent =
            newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // Documents are read only for RESULT_OK with a non-null intent, and then the
            // "rtuResult" extra must be present, since the !! throws a NullPointerException when
            // the list is missing.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableArrayListExtra<ResultWrapper<GenericDocument>>("rtuResult")!!
            } else {
                null
            }
            return Result(
                resultCode = resultCode,
                result = result,
                // 501: license check failed, 502: SDK not initialized
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }
    }

    /**
     * Implementing RtuCompanion lets callers reach extractResult through the class itself, without
     * an instance.
     */
    public companion object : NFBaseActivity.RtuCompanion<Result> {
        @Deprecated(message = "Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        public fun newIntent(
            context: Context,
            scannerConfiguration: GenericDocumentRecognizerConfiguration
        ): Intent {
            // The configuration travels as one nested Bundle extra holding both the params and the
            // nativeParams entries.
            return Intent(context, GenericDocumentRecognizerActivity::class.java).apply {
                putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                    putParcelable(
                        "CUSTOM_CONFIGURATION",
                        scannerConfiguration.params
                    )

                    putParcelable(
                        "NATIVE_CUSTOM_CONFIGURATION",
                        scannerConfiguration.nativeParams
                    )
                })
            }
        }

        /**
         * Static method that can be called to close any running [GenericDocumentRecognizerActivity].
         */
        @JvmStatic
        public fun forceClose(context: Context) {
            // Closing is left to the base class, which is told which activity class to close.
            NFBaseActivity.forceCloseInternal(
                context,
                GenericDocumentRecognizerActivity::class.java,
            )
        }

        /**
         * Gives companion-style callers the same Result that ResultContract.parseResult builds.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)
    }
}
