/*
 * Declares the licence plate scanning contract that the frame handler calls and the default and
 * stub scanners implement.
 */
package io.gallero.sdk.licenseplate

import android.graphics.Rect

/**
 * Reads licence plates from camera frames; a plate is validated once the configured number of the
 * accumulated frames read it the same. [cleanRecognitionQueue] forgets the frames read so far.
 */
interface LicensePlateScanner {
    var shouldProvideCroppedImage: Boolean

    fun setScanStrategy(scanStrategy: LicensePlateScanStrategy)

    fun setMinimumNumberOfRequiredFramesWithEqualScanResult(numberOfFrames: Int)

    fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int)

    fun cleanRecognitionQueue()

    /**
     * A null finderRect, the default, is passed to the engine as null.
     */
    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect? = null): LicensePlateScanResult
}
