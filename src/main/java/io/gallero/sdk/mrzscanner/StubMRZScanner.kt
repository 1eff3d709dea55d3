/*
 * Stands in for the MRZ scanner when its licence is missing. Both read calls report MRZRecognition
 * to the SAP manager and then throw SdkLicenseError.
 */
package io.gallero.sdk.mrzscanner

import android.graphics.Bitmap
import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError

/**
 * The MRZ scanner of an SDK without a valid licence for MRZ recognition: every call reports the
 * refused feature to the licence error handler and throws [SdkLicenseError].
 */
class StubMRZScanner(private val sapManager: SapManager) : MRZScanner {
    override fun recognizeMRZ(nv21: ByteArray, width: Int, height: Int, orientation: Int): MRZGenericDocument? = refuse()

    override fun recognizeMRZBitmap(bitmap: Bitmap, orientation: Int): MRZGenericDocument? = refuse()

    /**
     * The Nothing type covers both nullable return types; the check's result is ignored because
     * the throw follows anyway.
     */
    private fun refuse(): Nothing {
        sapManager.checkLicenseStatus(SdkFeature.MRZRecognition)
        throw SdkLicenseError()
    }
}
