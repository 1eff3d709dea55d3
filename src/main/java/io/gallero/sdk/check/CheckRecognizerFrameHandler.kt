/*
 * Adapts a CheckRecognizer to the frame pipeline: recognize passes the frame's bytes, size and
 * orientation on, and the base class delivers the result. The recognizer never returns null, so
 * every frame produces a result, FAIL results included.
 */
package io.gallero.sdk.check

import io.gallero.sdk.camera.RecognizerFrameHandler
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Runs a [CheckRecognizer] on the preview frames of a camera view.
 */
class CheckRecognizerFrameHandler(private val recognizer: CheckRecognizer) : RecognizerFrameHandler<CheckRecognizerResult>() {

    /**
     * A subtype typed for cheques, so callers can pass a lambda without naming the generic type.
     */
    fun interface ResultHandler : RecognizerFrameHandler.ResultHandler<CheckRecognizerResult>

    override fun recognize(frame: Frame): CheckRecognizerResult =
        recognizer.recognize(frame.frame, frame.width, frame.height, frame.frameOrientation)

    /**
     * attach returns the handler so that callers can add result handlers to it.
     */
    companion object {
        /** Creates a handler for [recognizer] and adds it to [cameraView]. */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, recognizer: CheckRecognizer): CheckRecognizerFrameHandler =
            CheckRecognizerFrameHandler(recognizer).also { cameraView.addFrameHandler(it) }
    }
}
