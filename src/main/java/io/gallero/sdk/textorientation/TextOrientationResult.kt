package io.gallero.sdk.textorientation

/**
 * The orientation found for an image's text and the OCR confidence it was read with (0 to 100).
 */
data class TextOrientationResult(val orientation: TextOrientation, val confidence: Double)
