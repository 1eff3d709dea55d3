/*
 * Adapts VinScanner onto NativeVinScanner: the three settings live in Kotlin fields, and any
 * change resends all three as one NativeVinScannerConfig.
 */
package io.gallero.sdk.vin

import android.graphics.Rect
import io.gallero.vin.NativeVinScanner
import io.gallero.vin.NativeVinScannerConfig

/**
 * VIN scanner on the native [NativeVinScanner]. Each setting is handed to the native scanner at once.
 */
class DefaultVinScanner : VinScanner {
    /**
     * No configuration is sent at construction; the native scanner keeps its own state until a
     * setter is called.
     */
    private val nativeScanner = NativeVinScanner()

    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult = NativeVinScanner.DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT
        set(value) {
            // The field is written before configure() so that the new value goes out; e.g. setting
            // the frame minimum to 3 sends (3, current maximum, current limit).
            field = value
            configure()
        }
    override var maximumNumberOfAccumulatedFrames = NativeVinScanner.DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT
        set(value) {
            field = value
            configure()
        }
    override var ocrResolutionLimit = NativeVinScanner.DEFAULT_OCR_RESOLUTION_LIMIT
        set(value) {
            field = value
            configure()
        }

    private fun configure() = nativeScanner.setConfiguration(
        NativeVinScannerConfig(minimumNumberOfRequiredFramesWithEqualRecognitionResult, maximumNumberOfAccumulatedFrames, ocrResolutionLimit)
    )

    override fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): VinScanResult =
        nativeScanner.scanNv21(nv21, width, height, orientation, finderRect).let {
            VinScanResult(it.rawString, it.confidenceValue, it.validationSuccessful)
        }
}
