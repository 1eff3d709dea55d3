/*
 * Feeds camera preview frames to a licence plate scanner. The base handler delivers frames,
 * recognize maps each one to scanNv21, and attach builds the handler and registers it with the
 * view.
 */
package io.gallero.sdk.licenseplate

import io.gallero.sdk.camera.RecognizerFrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Runs a [LicensePlateScanner] on the preview frames of a camera view, inside the frame's finder
 * rectangle.
 */
class LicensePlateScannerFrameHandler(private val scanner: LicensePlateScanner) : RecognizerFrameHandler<LicensePlateScanResult>() {

    /**
     * A fun interface, so a result handler can be a lambda.
     */
    fun interface ResultHandler : RecognizerFrameHandler.ResultHandler<LicensePlateScanResult>

    /**
     * The scanner keeps accumulating across calls, so each frame's result reflects the earlier
     * frames too.
     */
    override fun recognize(frame: Frame): LicensePlateScanResult =
        scanner.scanNv21(frame.frame, frame.width, frame.height, frame.frameOrientation, frame.finderRect)

    companion object {
        /** Creates a handler for [scanner] and adds it to [cameraView]. */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, scanner: LicensePlateScanner): LicensePlateScannerFrameHandler =
            LicensePlateScannerFrameHandler(scanner).also { cameraView.addFrameHandler(it) }
    }
}
