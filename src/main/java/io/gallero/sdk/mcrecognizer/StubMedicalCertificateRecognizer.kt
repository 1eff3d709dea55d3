/*
 * Stands in for the medical certificate recognizer when its licence is missing. Both read calls go
 * to refuse, which reports MedicalCertRecognition to the SAP manager and then throws
 * SdkLicenseError.
 */
package io.gallero.sdk.mcrecognizer

import android.graphics.Bitmap
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult

/**
 * The medical certificate recognizer of an SDK without a valid licence for it: every call reports
 * the refused feature to the licence error handler and throws [SdkLicenseError].
 */
class StubMedicalCertificateRecognizer(private val sapManager: SapManager) : MedicalCertificateRecognizer {
    override fun recognizeMcNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): MedicalCertificateRecognizerResult = refuse()

    override fun recognizeMcBitmap(bitmap: Bitmap, orientation: Int): MedicalCertificateRecognizerResult = refuse()

    /**
     * Returns Nothing, so it fits both result types; the licence check's result is ignored because
     * the throw always follows.
     */
    private fun refuse(): Nothing {
        sapManager.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        throw SdkLicenseError()
    }
}
