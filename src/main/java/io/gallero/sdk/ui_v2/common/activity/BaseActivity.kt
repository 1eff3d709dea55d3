/*
 * Gives the ready-to-use screens one way to finish with a result. At creation the subclass's
 * terminateCondition can end the screen at once. Every cancel path finishes with RESULT_CANCELED
 * and tells causes apart only by which boolean extra the Intent carries; a plain user cancel
 * carries none.
 */
package io.gallero.sdk.ui_v2.common.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity

/**
 * Base of the ready-to-use screens: ends at creation when [terminateCondition] says so, and
 * finishes with the extras that tell a caller how the screen ended.
 */
abstract class BaseActivity : ComponentActivity() {

    /**
     * Parses what a screen handed back into its result type.
     */
    interface RtuCompanion<R> {
        fun extractResult(resultCode: Int, data: Intent?): R
    }

    abstract val terminateCondition: TerminateCondition

    /**
     * True when [onCreate] ended the screen; subclasses then build no content.
     */
    protected var terminated = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() does not stop onCreate, so subclasses must read terminated after super.onCreate
        // and skip their own setup.
        if (terminateCondition.terminateOnCreate()) {
            terminated = true
            finishWith(Activity.RESULT_CANCELED, Intent().putExtra(SDK_IS_NOT_INITIALIZED_EXTRA, true))
        }
    }

    /**
     * The auto-cancel timeout passed.
     */
    protected fun onSnappingTimeout() =
        finishWith(Activity.RESULT_CANCELED, Intent().putExtra(AUTO_CANCELLED_BY_TIMEOUT_EXTRA, true))

    /**
     * The user closed the screen.
     */
    protected fun onCancelScanning() = finishWith(Activity.RESULT_CANCELED, Intent())

    /**
     * The licence refused the screen's feature.
     */
    protected fun onCancelScanningLicenseInvalid() =
        finishWith(Activity.RESULT_CANCELED, Intent().putExtra(LICENSE_INVALID_EXTRA, true))

    /**
     * setResult comes first because the result is taken when the activity finishes. Every finish
     * in this class goes through here.
     */
    protected fun finishWith(resultCode: Int, data: Intent) {
        setResult(resultCode, data)
        finish()
    }

    /**
     * LICENSE_INVALID_EXTRA, SDK_IS_NOT_INITIALIZED_EXTRA and AUTO_CANCELLED_BY_TIMEOUT_EXTRA are
     * the boolean flags set by the finish paths above.
     */
    companion object {
        const val CONFIGURATION_EXTRA = "CONFIGURATION_EXTRA"
        const val RESULT_EXTRA = "RESULT_EXTRA"
        const val LICENSE_INVALID_EXTRA = "LICENSE_INVALID_EXTRA"
        const val SDK_IS_NOT_INITIALIZED_EXTRA = "SDK_IS_NOT_INITIALIZED_EXTRA"
        const val AUTO_CANCELLED_BY_TIMEOUT_EXTRA = "AUTO_CANCELLED_BY_TIMEOUT_EXTRA"
        const val BARCODE_IMAGE_PATH_EXTRA = "BARCODE_IMAGE_PATH_EXTRA"
        const val BARCODE_PREVIEW_FRAME_PATH_EXTRA = "BARCODE_PREVIEW_FRAME_PATH_EXTRA"
    }
}
