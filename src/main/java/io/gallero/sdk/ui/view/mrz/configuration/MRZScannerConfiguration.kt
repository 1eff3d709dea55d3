/*
 * Collects MRZ screen settings into the params Bundle under FLASH_ENABLED and FINDER_TEXT_HINT,
 * the keys that BaseMRZScannerActivity reads back.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import android.os.Bundle

/**
 * The settings of the MRZ screen, handed to it with its intent.
 */
class MRZScannerConfiguration {
    val params = Bundle()
    val nativeParams = Bundle()

    /** Turns the flash on when the screen opens. */
    fun setFlashEnabled(flashEnabled: Boolean) {
        params.putBoolean(FLASH_ENABLED, flashEnabled)
    }

    /** The hint shown under the finder. */
    fun setFinderTextHint(finderTextHint: String) {
        params.putString(FINDER_TEXT_HINT, finderTextHint)
    }

    companion object {
        /**
         * Both the writer and the reader use these constants, so settings survive only while the
         * two sides share them.
         */
        const val FLASH_ENABLED = "flashEnabled"
        const val FINDER_TEXT_HINT = "finderTextHint"
    }
}
