package io.gallero.sdk.camera

/**
 * The camera to open: FRONT, BACK or BACK_WIDEST. One enum serves both UIs.
 */
typealias CameraModule = io.gallero.sdk.ui_v2.common.CameraModule
