/*
 * An abstract class rather than an interface, so implementations subclass it, as
 * BarcodeScannerView does.
 */
package io.gallero.sdk.camera

/**
 * Receives each picture the camera takes, as JPEG bytes.
 */
abstract class PictureCallback {
    abstract fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)
}
