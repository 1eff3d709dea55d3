/*
 * Implemented by DefaultVinScanner and StubVinScanner; the three settings are mutable, so callers
 * can change them at any time.
 */
package io.gallero.sdk.vin

/**
 * Reads a vehicle identification number from camera frames. A VIN is validated once its ISO 3779
 * check digit matches and the configured number of frames read the same string.
 */
interface VinScanner {
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int
    /**
     * With 3 required and 5 accumulated, three of the last five frames must read the same string.
     */
    var maximumNumberOfAccumulatedFrames: Int
    var ocrResolutionLimit: Int

    /**
     * @param nv21 the frame in NV21
     * @param orientation the frame's rotation in degrees
     * @param finderRect the area to read in, or null for the whole frame
     */
    fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: android.graphics.Rect? = null): VinScanResult
}
