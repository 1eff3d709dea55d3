/*
 * Builds the VIN screen's settings. Every setter writes into params, the
 * VinScannerJsonConfiguration that BaseVinScannerActivity reads, except the cancel icon, which
 * goes into nativeParams.
 */
package io.gallero.sdk.ui.view.vin.configuration

import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerJsonConfiguration
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerNativeConfiguration

/**
 * The settings of the VIN screen, handed to it with its intent.
 */
class VinScannerConfiguration {
    /**
     * The activity applies only the non-null fields, so settings never made here keep the screen's
     * and the scanner's defaults.
     */
    val params = VinScannerJsonConfiguration()
    val nativeParams = VinScannerNativeConfiguration()

    /** Turns the flash on when the screen opens. */
    fun setFlashEnabled(flashEnabled: Boolean) {
        params.flashEnabled = flashEnabled
    }

    /** The hint shown under the finder. */
    fun setGuidanceText(guidanceText: String) {
        params.guidanceText = guidanceText
    }

    /** How many frames must read the same VIN before it is returned. */
    fun setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(count: Int) {
        // When the screen opens, the activity copies this value, like the next two, onto the
        // VinScanner property of the same name.
        params.minimumNumberOfRequiredFramesWithEqualRecognitionResult = count
    }

    /** How many frames the scanner keeps to compare. */
    fun setMaximumNumberOfAccumulatedFrames(count: Int) {
        params.maximumNumberOfAccumulatedFrames = count
    }

    /** The largest side, in pixels, of the image the OCR reads. */
    fun setOcrResolutionLimit(limit: Int) {
        params.ocrResolutionLimit = limit
    }

    /** The cancel button's icon. */
    fun setCancelButtonIcon(icon: Int) {
        nativeParams.cancelButtonIcon = icon
    }
}
