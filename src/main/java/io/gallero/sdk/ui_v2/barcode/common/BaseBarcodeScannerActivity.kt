/*
 * Base activity for the barcode scanner screens, with the result contract that launches them.
 * InternalResultContract.createIntent puts the caller's configuration under CONFIGURATION_EXTRA.
 * onCreate reads it back and renders the subclass's createView composable with it. On completion,
 * finishWithResult stores the result under RESULT_EXTRA with RESULT_OK. parseResult then rebuilds
 * the returned extras into a subclass-defined result type through instantiateResult, so each
 * subclass picks its own result class.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.common.activity.BaseActivity

/**
 * Base of the barcode scanner screen: shows [createView] for the configuration the intent carries
 * and finishes with a [BarcodeScannerResult] or a close reason.
 */
abstract class BaseBarcodeScannerActivity : BaseActivity() {

    /**
     * What the screen handed back.
     */
    interface InternalResult {
        val resultCode: Int
        val result: BarcodeScannerResult?
        val isLicenseInvalid: Boolean
        val sdkIsNotInitialized: Boolean
        val isAutoCancelledByTimeout: Boolean
        val barcodeImagePath: String?
        val barcodePreviewFramePath: String?
    }

    /**
     * Starts [activityClass] with a configuration and parses what it hands back.
     */
    abstract class InternalResultContract<R>(private val activityClass: Class<*>) :
        ActivityResultContract<BarcodeScannerConfiguration, R>() {

        override fun createIntent(context: Context, input: BarcodeScannerConfiguration): Intent =
            newIntentInternal(context, activityClass, input)

        /**
         * The scanner result is read only for RESULT_OK. On any other code it is null, but the
         * flags and paths are still read. With no intent at all, every flag is false and both
         * paths are null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): R = instantiateResult(
            resultCode = resultCode,
            result = if (resultCode == Activity.RESULT_OK) intent?.getParcelableExtra(RESULT_EXTRA) else null,
            isLicenseInvalid = intent?.getBooleanExtra(LICENSE_INVALID_EXTRA, false) ?: false,
            sdkIsNotInitialized = intent?.getBooleanExtra(SDK_IS_NOT_INITIALIZED_EXTRA, false) ?: false,
            isAutoCancelledByTimeout = intent?.getBooleanExtra(AUTO_CANCELLED_BY_TIMEOUT_EXTRA, false) ?: false,
            barcodeImagePath = intent?.getStringExtra(BARCODE_IMAGE_PATH_EXTRA),
            barcodePreviewFramePath = intent?.getStringExtra(BARCODE_PREVIEW_FRAME_PATH_EXTRA)
        )

        abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?,
        ): R
    }

    /**
     * Called once from onCreate inside setContent, with the configuration parsed from the intent.
     */
    abstract val createView: @Composable (BarcodeScannerConfiguration) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If terminated is already set after super.onCreate, no content is set and the screen
        // stays blank.
        if (terminated) {
            return
        }
        // An intent without the extra still opens the screen, using a default configuration.
        val configuration = intent.getParcelableExtra<BarcodeScannerConfiguration>(CONFIGURATION_EXTRA)
            ?: BarcodeScannerConfiguration()
        setContent { createView(configuration) }
    }

    /**
     * The result goes under RESULT_EXTRA, the key that parseResult reads only when the code is
     * RESULT_OK.
     */
    protected fun finishWithResult(result: BarcodeScannerResult) =
        finishWith(Activity.RESULT_OK, Intent().putExtra(RESULT_EXTRA, result))

    companion object {
        // createIntent builds its intent here, so the configuration key is always
        // CONFIGURATION_EXTRA.
        fun newIntentInternal(context: Context, activityClass: Class<*>, configuration: BarcodeScannerConfiguration): Intent =
            Intent(context, activityClass).putExtra(CONFIGURATION_EXTRA, configuration)
    }
}
