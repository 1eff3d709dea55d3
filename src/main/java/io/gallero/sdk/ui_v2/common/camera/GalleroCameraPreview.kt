/*
 * Wraps one GalleroCameraContainerView in Compose. The view is created once, two effects wire up
 * its camera-open callback, its closing and its frame handlers, and the AndroidView update block
 * re-applies every camera setting whenever an input changes. Callbacks pass through
 * rememberUpdatedState, so listeners that are registered only once on the view still call the
 * latest lambdas.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode

/**
 * The camera preview of the Compose screens: a [GalleroCameraContainerView] that runs while
 * [previewEnabled] and hands its frames to [frameHandlers]. A [zoom] is applied only when its
 * applyValue is set; a pinch zooms the camera itself and reports the ratio through [onPinchToZoom].
 * [onSupportedZoomRange] gets the open camera's zoom range.
 */
@Composable
fun GalleroCameraPreview(
    frameHandlers: List<FrameHandler>,
    previewEnabled: Boolean,
    zoom: ZoomCameraValue,
    flashEnabled: Boolean,
    cameraModule: CameraModule,
    previewMode: CameraPreviewMode,
    orientationLockMode: OrientationLockMode,
    touchToFocusEnabled: Boolean,
    pinchToZoomEnabled: Boolean,
    onSupportedZoomRange: (ZoomRange) -> Unit,
    onPinchToZoom: (Float) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // remember has no keys, so the same view, and the context captured at first composition, last
    // as long as this call stays composed.
    val cameraView = remember { GalleroCameraContainerView(context) }
    val supportedZoomRangeCallback by rememberUpdatedState(onSupportedZoomRange)
    val pinchToZoomCallback by rememberUpdatedState(onPinchToZoom)

    DisposableEffect(cameraView) {
        cameraView.setCameraOpenCallback {
            // Runs on each camera open; when supportedZoomRange is null, nothing is reported.
            cameraView.supportedZoomRange?.let { supportedZoomRangeCallback(it) }
        }
        onDispose {
            cameraView.onCloseCamera()
        }
    }
    // Keyed on the list, so a list that is not equal to the previous one first has every old
    // handler removed in onDispose, and then the new ones are added.
    DisposableEffect(cameraView, frameHandlers) {
        frameHandlers.forEach { cameraView.addFrameHandler(it) }
        onDispose {
            frameHandlers.forEach { cameraView.removeFrameHandler(it) }
        }
    }

    AndroidView(
        factory = { cameraView },
        modifier = modifier,
        update = { view ->
            view.cameraModule = cameraModule
            view.setPreviewMode(previewMode)
            view.useFlash(flashEnabled)
            if (zoom.applyValue) {
                // Only a zoom value flagged with applyValue reaches the camera. Otherwise the zoom
                // stays where a pinch or an earlier value left it, even though this update block
                // runs again.
                view.setPhysicalZoom(zoom.zoomFactor)
            }
            view.setAutoFocusOnTouch(touchToFocusEnabled)
            view.setPinchToZoom(pinchToZoomEnabled) { pinchToZoomCallback(it) }
            when (orientationLockMode) {
                OrientationLockMode.PORTRAIT -> view.lockToPortrait(true)
                OrientationLockMode.LANDSCAPE -> view.lockToLandscape(true)
                OrientationLockMode.NONE -> view.lockToPortrait(false)
            }
            if (previewEnabled) {
                // Runs on every update pass. Toggling previewEnabled resumes or pauses the camera,
                // and a change to any other setting calls onResume or onPause again.
                view.onResume()
            } else {
                view.onPause()
            }
        }
    )
}
