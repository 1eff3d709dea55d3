package io.gallero.sdk.camera

/**
 * What the camera knew when it took a picture.
 *
 * @param imageOrientation clockwise rotation in degrees that turns the JPEG upright
 * @param isAutoSnapped true when the picture was taken by auto-snapping rather than by the user
 */
data class CaptureInfo(
    val imageOrientation: Int,
    val isAutoSnapped: Boolean
)
