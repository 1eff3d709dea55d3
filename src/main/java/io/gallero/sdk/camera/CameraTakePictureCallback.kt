/*
 * Only the request and its cancellation are reported here; no picture data passes through.
 */
package io.gallero.sdk.camera

/**
 * Told when a picture is requested, and when a requested picture is not taken after all.
 */
interface CameraTakePictureCallback {
    fun onTakePictureRequested()
    fun onTakePictureCancelled()
}
