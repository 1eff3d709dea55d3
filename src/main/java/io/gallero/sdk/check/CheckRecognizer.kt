/*
 * Offers three entry points for the same recognition, differing in the image form: raw NV21 camera
 * frames, encoded JPEG bytes, or a Bitmap. Each also takes the image's orientation.
 */
package io.gallero.sdk.check

import android.graphics.Bitmap
import io.gallero.sdk.check.entity.CheckRecognizerResult

/**
 * Reads a cheque's MICR line into the fields of its country.
 */
interface CheckRecognizer {
    /** Recognizes a cheque in a camera frame (NV21). */
    fun recognize(nv21: ByteArray, width: Int, height: Int, orientation: Int): CheckRecognizerResult

    /** Recognizes a cheque in a JPEG picture. */
    fun recognizeJPEG(jpeg: ByteArray, orientation: Int): CheckRecognizerResult

    fun recognizeBitmap(bitmap: Bitmap, orientation: Int): CheckRecognizerResult
}
