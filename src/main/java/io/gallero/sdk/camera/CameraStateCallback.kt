/*
 * It has two methods with no default bodies, so implementers write both.
 */
package io.gallero.sdk.camera

/**
 * Follows the camera view's pause and resume.
 */
interface CameraStateCallback {
    fun onPause()
    fun onResume()
}
