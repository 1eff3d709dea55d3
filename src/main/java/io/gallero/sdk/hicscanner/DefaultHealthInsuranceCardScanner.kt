/*
 * Adapts the native EHIC recognizer to HealthInsuranceCardScanner. Each call is forwarded to the
 * recognizer this scanner owns, so live parameters, accumulated frames and clear all act on that
 * one instance.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.ehicscanner.EhicRecognizer
import io.gallero.ehicscanner.EhicRecognizerParameters
import io.gallero.ehicscanner.model.EhicRecognitionResult

/**
 * EHIC scanner on the native [EhicRecognizer].
 */
class DefaultHealthInsuranceCardScanner : HealthInsuranceCardScanner {
    /**
     * Made once per scanner, so frames accumulated by one scanner never mix with another's.
     */
    private val recognizer = EhicRecognizer()

    override fun setLiveDetectionParameters(parameters: EhicRecognizerParameters) {
        recognizer.liveDetectionParameters = parameters
    }

    /**
     * Without a finder rectangle the whole frame is searched; with one, only that area. Note that
     * the native area call takes the rectangle before the orientation.
     */
    override fun recognizeFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): EhicRecognitionResult =
        if (finderRect == null) {
            recognizer.detectAndRecognizeFromNV21(nv21, width, height, orientation)
        } else {
            recognizer.detectAndRecognizeInAreaFromNV21(nv21, width, height, finderRect, orientation)
        }

    override fun recognizeFromBitmap(bitmap: Bitmap, orientation: Int): EhicRecognitionResult =
        recognizer.detectAndRecognizeFromBitmap(bitmap, orientation)

    /**
     * Resets the accumulation, so the next live frame starts a fresh read.
     */
    override fun clear() = recognizer.clear()
}
