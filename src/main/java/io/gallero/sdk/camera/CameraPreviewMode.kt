package io.gallero.sdk.camera

/**
 * How the preview sits in its view: FIT_IN or FILL_IN. One enum serves both UIs.
 */
typealias CameraPreviewMode = io.gallero.sdk.ui_v2.common.CameraPreviewMode
