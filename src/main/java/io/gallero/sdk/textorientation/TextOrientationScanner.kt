/*
 * Single-method contract met by both the native scanner and the licence stub.
 */
package io.gallero.sdk.textorientation

import android.graphics.Bitmap

/**
 * Tells how the text of an image is turned, so that the image can be rotated upright.
 */
interface TextOrientationScanner {
    fun detectOrientation(bitmap: Bitmap): TextOrientationResult
}
