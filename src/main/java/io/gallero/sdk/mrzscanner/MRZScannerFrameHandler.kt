/*
 * Feeds camera preview frames to an MRZ scanner. The base handler delivers frames, recognize calls
 * the scanner and may yield null, and attach builds the handler and registers it with the view.
 */
package io.gallero.sdk.mrzscanner

import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.camera.RecognizerFrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Runs an [MRZScanner] on the preview frames of a camera view; frames without a zone are not
 * reported.
 */
class MRZScannerFrameHandler(private val scanner: MRZScanner) : RecognizerFrameHandler<MRZGenericDocument>() {

    /**
     * A fun interface, so a result handler can be a lambda.
     */
    fun interface ResultHandler : RecognizerFrameHandler.ResultHandler<MRZGenericDocument>

    /**
     * Nullable because the scanner returns null for frames without a zone; no finder rectangle is
     * passed.
     */
    override fun recognize(frame: Frame): MRZGenericDocument? =
        scanner.recognizeMRZ(frame.frame, frame.width, frame.height, frame.frameOrientation)

    companion object {
        /** Creates a handler for [scanner] and adds it to [cameraView]. */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, scanner: MRZScanner): MRZScannerFrameHandler =
            MRZScannerFrameHandler(scanner).also { cameraView.addFrameHandler(it) }
    }
}
