/*
 * Declares the medical certificate contract used by the frame handler and both implementations.
 */
package io.gallero.sdk.mcrecognizer

import android.graphics.Bitmap
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult

/**
 * Reads the dates and the patient of a medical certificate.
 */
interface MedicalCertificateRecognizer {
    /** Reads a camera frame (NV21). */
    fun recognizeMcNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): MedicalCertificateRecognizerResult

    /**
     * Reads a still bitmap, with the same orientation meaning as the frame call.
     */
    fun recognizeMcBitmap(bitmap: Bitmap, orientation: Int): MedicalCertificateRecognizerResult
}
