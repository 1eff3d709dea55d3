/*
 * Adapts a generic text recognizer to the camera's frame handling. Each preview frame's NV21
 * bytes, size, orientation and finder rectangle go to scanWithFrame, so when a frame has a finder,
 * only the text inside it is read.
 */
package io.gallero.sdk.generictext

import io.gallero.sdk.camera.RecognizerFrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Runs a [GenericTextRecognizer] on the preview frames of a camera view, inside the frame's finder
 * rectangle.
 */
class GenericTextRecognizerFrameHandler(private val recognizer: GenericTextRecognizer) :
    RecognizerFrameHandler<GenericTextRecognitionResult>() {

    /**
     * Declared as a fun interface, so Kotlin lambdas convert to it directly.
     */
    fun interface ResultHandler : RecognizerFrameHandler.ResultHandler<GenericTextRecognitionResult>

    override fun recognize(frame: Frame): GenericTextRecognitionResult =
        recognizer.scanWithFrame(frame.frame, frame.width, frame.height, frame.frameOrientation, frame.finderRect)

    companion object {
        /** Creates a handler for [recognizer] and adds it to [cameraView]. */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, recognizer: GenericTextRecognizer): GenericTextRecognizerFrameHandler =
            GenericTextRecognizerFrameHandler(recognizer).also { cameraView.addFrameHandler(it) }
    }
}
