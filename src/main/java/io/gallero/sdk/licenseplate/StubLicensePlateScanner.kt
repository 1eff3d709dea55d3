/*
 * Stands in for the licence plate scanner when its licence is missing. Setters and
 * cleanRecognitionQueue do nothing, so setup code runs, and only scanning throws.
 */
package io.gallero.sdk.licenseplate

import android.graphics.Rect
import io.gallero.sdk.SdkLicenseError

/**
 * The licence plate scanner of an SDK without a valid licence for licence plate scanning: every
 * scan throws [SdkLicenseError].
 */
class StubLicensePlateScanner : LicensePlateScanner {
    /**
     * False here, so a caller reading it gets no crop promise.
     */
    override var shouldProvideCroppedImage = false

    override fun setScanStrategy(scanStrategy: LicensePlateScanStrategy) {}
    override fun setMinimumNumberOfRequiredFramesWithEqualScanResult(numberOfFrames: Int) {}
    override fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int) {}
    override fun cleanRecognitionQueue() {}

    /**
     * Throws without reporting to a licence manager, unlike the EHIC and MRZ stubs.
     */
    override fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): LicensePlateScanResult =
        throw SdkLicenseError()
}
