/*
 * Gives callers without a cheque licence the same CheckRecognizer interface. In a frame handler,
 * the thrown error becomes a FrameHandlerResult.Failure.
 */
package io.gallero.sdk.check

import android.graphics.Bitmap
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.check.entity.CheckRecognizerResult

/**
 * The cheque recognizer of an SDK without a valid licence for cheques: every call reports the
 * refused feature to the licence error handler and throws [SdkLicenseError].
 */
class StubCheckRecognizer(private val sapManager: SapManager) : CheckRecognizer {
    override fun recognize(nv21: ByteArray, width: Int, height: Int, orientation: Int): CheckRecognizerResult = refuse()

    override fun recognizeJPEG(jpeg: ByteArray, orientation: Int): CheckRecognizerResult = refuse()

    override fun recognizeBitmap(bitmap: Bitmap, orientation: Int): CheckRecognizerResult = refuse()

    /**
     * The Nothing return type lets each override declare CheckRecognizerResult without returning
     * one. checkLicenseStatus always runs before the throw.
     */
    private fun refuse(): Nothing {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        throw SdkLicenseError()
    }
}
