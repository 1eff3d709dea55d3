/*
 * Stands in for the EHIC scanner when its licence is missing. Configuration and clear do nothing,
 * and both scan paths go through refuse. That call reports the feature to the SAP manager and then
 * throws, so callers see the licence problem at the first scan.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.ehicscanner.EhicRecognizerParameters
import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError

/**
 * The EHIC scanner of an SDK without a valid licence for EHIC recognition: every scan reports the
 * refused feature to the licence error handler and throws [SdkLicenseError].
 */
class StubHealthInsuranceCardScanner(private val sapManager: SapManager) : HealthInsuranceCardScanner {
    /**
     * Accepted and dropped, so code that sets up a live scan still runs.
     */
    override fun setLiveDetectionParameters(parameters: EhicRecognizerParameters) {}

    override fun recognizeFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): EhicRecognitionResult =
        refuse()

    override fun recognizeFromBitmap(bitmap: Bitmap, orientation: Int): EhicRecognitionResult = refuse()

    override fun clear() {}

    /**
     * The Nothing return type lets one helper satisfy both scan methods' result types. The licence
     * check runs only to report EHICRecognition; its result is ignored because the throw follows
     * regardless.
     */
    private fun refuse(): Nothing {
        sapManager.checkLicenseStatus(SdkFeature.EHICRecognition)
        throw SdkLicenseError()
    }
}
