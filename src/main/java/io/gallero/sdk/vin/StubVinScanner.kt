/*
 * VinScanner used without a licence; the settings are plain fields because no scan ever reads
 * them.
 */
package io.gallero.sdk.vin

import android.graphics.Rect
import io.gallero.sdk.SdkLicenseError

/**
 * The VIN scanner of an SDK without a valid licence for text line recognition: every scan throws
 * [SdkLicenseError].
 */
class StubVinScanner : VinScanner {
    /**
     * All three default to 0 and never reach a native scanner.
     */
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult = 0
    override var maximumNumberOfAccumulatedFrames = 0
    override var ocrResolutionLimit = 0

    override fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): VinScanResult =
        throw SdkLicenseError()
}
