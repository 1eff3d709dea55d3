/*
 * Connects a camera view's preview frames to a medical certificate recognizer. The base handler
 * supplies frames, recognize converts them, and attach constructs and registers the handler in one
 * call.
 */
package io.gallero.sdk.mcrecognizer

import io.gallero.sdk.camera.RecognizerFrameHandler
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Runs a [MedicalCertificateRecognizer] on the preview frames of a camera view.
 */
class MedicalCertificateRecognizerFrameHandler(private val recognizer: MedicalCertificateRecognizer) :
    RecognizerFrameHandler<MedicalCertificateRecognizerResult>() {

    /**
     * A fun interface, so result handlers can be lambdas.
     */
    fun interface ResultHandler : RecognizerFrameHandler.ResultHandler<MedicalCertificateRecognizerResult>

    /**
     * The frame's finder rectangle is not passed on; the recognizer has no parameter for it.
     */
    override fun recognize(frame: Frame): MedicalCertificateRecognizerResult =
        recognizer.recognizeMcNv21(frame.frame, frame.width, frame.height, frame.frameOrientation)

    companion object {
        /** Creates a handler for [recognizer] and adds it to [cameraView]. */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, recognizer: MedicalCertificateRecognizer): MedicalCertificateRecognizerFrameHandler =
            MedicalCertificateRecognizerFrameHandler(recognizer).also { cameraView.addFrameHandler(it) }
    }
}
