/*
 * Declares the EHIC scanning contract used by the frame handler and the licensed and unlicensed
 * implementations.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.ehicscanner.EhicRecognizerParameters
import io.gallero.ehicscanner.model.EhicRecognitionResult

/**
 * Reads a European Health Insurance Card. Live frames are accumulated as the live detection
 * parameters say; [clear] forgets the frames read so far.
 */
interface HealthInsuranceCardScanner {
    fun setLiveDetectionParameters(parameters: EhicRecognizerParameters)

    /**
     * When finderRect is left null, DefaultHealthInsuranceCardScanner searches the whole frame.
     */
    fun recognizeFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect? = null): EhicRecognitionResult

    fun recognizeFromBitmap(bitmap: Bitmap, orientation: Int): EhicRecognitionResult

    fun clear()
}
