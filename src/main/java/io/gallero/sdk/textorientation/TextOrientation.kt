/*
 * Four quarter turns, each carrying its clockwise angle in degrees.
 */
package io.gallero.sdk.textorientation

/**
 * How far the text of an image is turned clockwise from upright.
 */
enum class TextOrientation(val degrees: Int) {
    DEGREES_0(0),
    DEGREES_90(90),
    DEGREES_180(180),
    DEGREES_270(270)
}
