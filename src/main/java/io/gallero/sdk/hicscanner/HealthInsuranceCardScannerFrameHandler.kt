/*
 * Connects a camera view's preview stream to an EHIC scanner. The base handler supplies each
 * frame, recognize turns it into a scanner call, and attach does the construction and registration
 * in one step.
 */
package io.gallero.sdk.hicscanner

import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.sdk.camera.RecognizerFrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Runs a [HealthInsuranceCardScanner] on the preview frames of a camera view.
 */
class HealthInsuranceCardScannerFrameHandler(private val scanner: HealthInsuranceCardScanner) :
    RecognizerFrameHandler<EhicRecognitionResult>() {

    /**
     * As a fun interface it can be written as a lambda, including from Java.
     */
    fun interface ResultHandler : RecognizerFrameHandler.ResultHandler<EhicRecognitionResult>

    /**
     * Passes the finder rectangle through, so the scanner's area search applies whenever the frame
     * carries one.
     */
    override fun recognize(frame: Frame): EhicRecognitionResult =
        scanner.recognizeFromNv21(frame.frame, frame.width, frame.height, frame.frameOrientation, frame.finderRect)

    companion object {
        /** Creates a handler for [scanner] and adds it to [cameraView]. */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, scanner: HealthInsuranceCardScanner): HealthInsuranceCardScannerFrameHandler =
            HealthInsuranceCardScannerFrameHandler(scanner).also { cameraView.addFrameHandler(it) }
    }
}
