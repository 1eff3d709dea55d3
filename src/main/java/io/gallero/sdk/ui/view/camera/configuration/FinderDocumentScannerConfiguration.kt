/*
 * Collects the scanner settings into two bundles under the key constants below. The activity reads
 * params for the view model and the view, and nativeParams for the hardware key. Each setter
 * overwrites its own key, and a key never set keeps the screen's default.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.os.Bundle

/**
 * The settings of the finder document scanner screen, handed to it with its intent.
 */
class FinderDocumentScannerConfiguration {
    /**
     * The activity expects this bundle under the inner CUSTOM_CONFIGURATION key.
     */
    val params = Bundle()
    /**
     * The activity expects this bundle under NATIVE_CUSTOM_CONFIGURATION; it holds only the
     * hardware key code.
     */
    val nativeParams = Bundle()

    /** Turns the flash on when the screen opens. */
    fun setFlashEnabled(flashEnabled: Boolean) {
        params.putBoolean(FLASH_ENABLED, flashEnabled)
    }

    /** Whether the page is snapped on its own once it lies still in the finder (default on). */
    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        params.putBoolean(AUTO_SNAPPING_ENABLED, autoSnappingEnabled)
    }

    /** How quickly auto-snapping snaps, from 0 (after 3 s) to 1 (at once). */
    fun setAutoSnappingSensitivity(autoSnappingSensitivity: Float) {
        // The activity passes a sensitivity on only when this was called; otherwise the controller
        // keeps its own.
        params.putFloat(AUTO_SNAPPING_SENSITIVITY, autoSnappingSensitivity)
    }

    /** Whether several pages are snapped before the screen returns them (default off: one page). */
    fun setMultiPageEnabled(multiPageEnabled: Boolean) {
        params.putBoolean(MULTI_PAGE_ENABLED, multiPageEnabled)
    }

    /** Whether a page whose aspect ratio is not a required one is snapped all the same. */
    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        params.putBoolean(IGNORE_BAD_ASPECT_RATIO, ignoreBadAspectRatio)
    }

    /** The hint shown while the page lies well in the finder. */
    fun setTextHintOK(textHintOK: String) {
        params.putString(TEXT_HINT_OK, textHintOK)
    }

    /** The key code of a hardware button that snaps, e.g. KeyEvent.KEYCODE_VOLUME_DOWN. */
    fun setHardwareButtonKeyCode(keyCode: Int) {
        // This key snaps only while the shutter button is shown.
        nativeParams.putInt(HARDWARE_BUTTON_KEY_CODE, keyCode)
    }

    /**
     * These keys are the contract with the activity's reading code; renaming one on a single side
     * silently drops that setting.
     */
    companion object {
        const val FLASH_ENABLED = "flashEnabled"
        const val AUTO_SNAPPING_ENABLED = "autoSnappingEnabled"
        const val AUTO_SNAPPING_SENSITIVITY = "autoSnappingSensitivity"
        const val MULTI_PAGE_ENABLED = "multiPageEnabled"
        const val IGNORE_BAD_ASPECT_RATIO = "ignoreBadAspectRatio"
        const val TEXT_HINT_OK = "textHintOK"
        const val HARDWARE_BUTTON_KEY_CODE = "hardwareButtonKeyCode"
    }
}
