/*
 * attach registers the handler on the camera view; after that, each frame the view delivers is
 * passed to recognize, which hands the frame's data and finder rectangle to the scanner.
 */
package io.gallero.sdk.vin

import io.gallero.sdk.camera.RecognizerFrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Runs a [VinScanner] on the preview frames of a camera view, inside the frame's finder rectangle.
 */
class VinScannerFrameHandler(private val scanner: VinScanner) : RecognizerFrameHandler<VinScanResult>() {

    /**
     * A fun interface, so a lambda can serve as the handler, with the result type fixed to
     * VinScanResult.
     */
    fun interface ResultHandler : RecognizerFrameHandler.ResultHandler<VinScanResult>

    /**
     * Errors from the scanner, such as SdkLicenseError, propagate out of recognize.
     */
    override fun recognize(frame: Frame): VinScanResult =
        scanner.scanFromNv21(frame.frame, frame.width, frame.height, frame.frameOrientation, frame.finderRect)

    companion object {
        /** Creates a handler for [scanner] and adds it to [cameraView]. */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, scanner: VinScanner): VinScannerFrameHandler =
            VinScannerFrameHandler(scanner).also { cameraView.addFrameHandler(it) }
    }
}
