/*
 * Chosen orientation lock; NONE leaves the camera free to rotate.
 */
package io.gallero.sdk.ui.view.base.configuration

/**
 * The orientation a screen's camera is locked to.
 */
enum class CameraOrientationMode {
    NONE,
    PORTRAIT,
    LANDSCAPE
}
