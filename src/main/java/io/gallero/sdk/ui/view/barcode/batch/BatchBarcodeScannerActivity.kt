package io.gallero.sdk.ui.view.barcode.batch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.di.components.DaggerBatchBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import kotlin.jvm.JvmStatic

/**
 * This ready to use Activity provides a full sized camera component for the batch barcode detection.
 * You can change its configuration - see [BatchBarcodeScannerConfiguration].
 *
 * Request the activity by [newIntent] and start it, e.g.:
 *
 * ```
 * val intent = BatchBarcodeScannerActivity.newIntent(this, configuration)
 * startActivityForResult(intent, yourRequestCode)
 * ```
 *
 * The result can then be extracted in [onActivityResult]:
 *
 * ```
 * override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
 *   super.onActivityResult(requestCode, resultCode, data)
 *   if (requestCode == yourRequestCode) {
 *     val result = BatchBarcodeScannerActivity.extractResult(resultCode, data)
 *   }
 * }
 * ```
 */
@Deprecated(message = "This component is deprecated and will be deleted in the future. Please use [io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity] instead")
class BatchBarcodeScannerActivity : InternalBatchBarcodeScannerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * The UI component is built on the SDK component of this application, and the camera component
     * on top of it, before anything is injected into this activity.
     */
    override fun initDependencies() {
        // DI
        val sdkUIComponent = DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(this.application).sdkComponent)
            .build()

        // The extra holds a Class object rather than a mapper instance, so the cast back to
        // Class<out FormattedBarcodeDataMapper> cannot be checked at runtime.
        @Suppress("UNCHECKED_CAST")
        val dataMapperClass: Class<out FormattedBarcodeDataMapper>? = if (intent.hasExtra(FORMATTED_DATA_MAPPER))
            intent.getSerializableExtra(FORMATTED_DATA_MAPPER) as Class<out FormattedBarcodeDataMapper> else null
        // The mapper class has to be read from the intent before this graph is built, because
        // BatchBarcodeModule takes it at construction.
        DaggerBatchBarcodeCameraComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .batchBarcodeModule(BatchBarcodeModule(dataMapperClass))
            .barcodeModule(BarcodeModule(BarcodeScanningSession()))
            .build()
            .inject(this)
    }

    override fun getTerminateCondition(): TerminateCondition = terminateCondition

    /**
     * Created once per activity instance, so every getTerminateCondition call returns the same
     * object.
     */
    private val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScanningResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean
    ) : InternalBatchBarcodeScannerActivity.InternalResult

    class ResultContract : InternalBatchBarcodeScannerActivity.InternalResultContract<Result>(
        BatchBarcodeScannerActivity::class.java
    ) {
        /**
         * Arguments are passed in the same order as the Result constructor, so the parsed fields
         * map one to one.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): Result = Result(
            resultCode, result, isLicenseInvalid, sdkIsNotInitialized, isAutoCancelledByTimeout
        )
    }

    /**
     * extractResult is exposed as a static member through this companion, which lets Java callers
     * use it too.
     */
    companion object : NFBaseActivity.RtuCompanion<Result> {

        /**
         * Intent key shared by newIntent and initDependencies; if it changes on only one side, the
         * mapper is silently dropped and null is used.
         */
        private const val FORMATTED_DATA_MAPPER = "FORMATTED_DATA_MAPPER"
        /**
         * Creates a new Intent to start the [BatchBarcodeScannerActivity].
         *
         * @param context A context.
         * @param scannerConfiguration The configuration of the batch barcode scanner.
         * @return Intent to start the [BatchBarcodeScannerActivity]
         */
        @JvmStatic
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        fun newIntent(
            context: Context, scannerConfiguration: BatchBarcodeScannerConfiguration
        ): Intent {
            return newIntentInternal(context, BatchBarcodeScannerActivity::class.java, scannerConfiguration).also {
                // The mapper extra is only added when one is configured, so initDependencies can
                // use hasExtra to tell "no mapper" apart and pass null instead of casting a
                // missing value.
                scannerConfiguration.nativeParams.formattedDataMapper?.let { mapper ->
                    it.putExtra(FORMATTED_DATA_MAPPER, mapper)
                }
            }
        }

        /**
         * Extracts the result from onActivityResult function.
         *
         * @param resultCode The result code returned to the onActivityResult function.
         * @param data The Intent data returned to the onActivityResult function.
         * @return Result of the [BatchBarcodeScannerActivity]
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)

        /**
         * Forcibly closes the [BatchBarcodeScannerActivity], if it is currently opened.
         *
         * @param context A context.
         * @param keepResult Determines whether or not the sdk should keep the result.
         * If **true**, the result will be delivered to the caller;
         * if **false** - the result will be discarded.
         */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean = false) =
            forceCloseInternal(context, BatchBarcodeScannerActivity::class.java, keepResult)
    }
}
