/*
 * As a fun interface, it can be passed as a Kotlin lambda.
 */
package io.gallero.sdk.camera

/**
 * Called once the camera is opened and its preview runs.
 */
fun interface CameraOpenCallback {
    fun onCameraOpened()
}
