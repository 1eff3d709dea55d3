/*
 * Listener with two events; the picture arrives as raw bytes together with its capture info.
 */
package io.gallero.sdk.ui

import io.gallero.sdk.camera.CaptureInfo

/**
 * Told by a camera view when its camera opens and when it has taken a picture.
 */
interface ICameraViewCallback {
    fun onCameraOpen()

    fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)
}
