/*
 * A zoom factor plus a flag; in the view model, only pinch-to-zoom sets the flag to false.
 */
package io.gallero.sdk.ui_v2.common.camera

data class ZoomCameraValue(
  val zoomFactor: Float,
  val applyValue: Boolean = true
)
