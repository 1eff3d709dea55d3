package io.gallero.sdk.ui.camera

/**
 * Camera settings of the SDK's screens.
 *
 * @param useCameraX whether the screens' camera views run as [GalleroCameraContainerView.CameraType.CAMERA_X]
 */
data class CameraUiSettings(val useCameraX: Boolean)
