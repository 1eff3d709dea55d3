/*
 * Adapts a generic document recognizer to the camera's frame handling. Each preview frame's NV21
 * bytes, size and orientation go to scanNv21, and its result is returned to the base handler.
 */
package io.gallero.sdk.genericdocument

import io.gallero.sdk.camera.RecognizerFrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Runs a [GenericDocumentRecognizer] on the preview frames of a camera view.
 */
class GenericDocumentRecognizerFrameHandler(private val recognizer: GenericDocumentRecognizer) :
    RecognizerFrameHandler<GenericDocumentRecognitionResult>() {

    /**
     * Declared as a fun interface, so Kotlin lambdas convert to it directly.
     */
    fun interface ResultHandler : RecognizerFrameHandler.ResultHandler<GenericDocumentRecognitionResult>

    override fun recognize(frame: Frame): GenericDocumentRecognitionResult =
        recognizer.scanNv21(frame.frame, frame.width, frame.height, frame.frameOrientation)

    companion object {
        /** Creates a handler for [recognizer] and adds it to [cameraView]. */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, recognizer: GenericDocumentRecognizer): GenericDocumentRecognizerFrameHandler =
            GenericDocumentRecognizerFrameHandler(recognizer).also { cameraView.addFrameHandler(it) }
    }
}
