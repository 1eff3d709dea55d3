/*
 * The contract between a screen and its camera view: callers register picture, camera-state and
 * take-picture callbacks and frame handlers on it, then drive capture through takePicture and
 * continuousFocus. Anything that must see a picture or a frame has to be added before that picture
 * is taken or that frame arrives.
 */
package io.gallero.sdk.ui.camera

import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.PictureCallback

/**
 * A camera view: a [android.view.View] that shows the preview, hands each preview frame to its
 * frame handlers and each picture to its picture callbacks.
 */
interface IGalleroCameraView {
    fun addPictureCallback(pictureCallback: PictureCallback)
    fun removePictureCallback(pictureCallback: PictureCallback)
    fun addCameraStateCallback(cameraStateCallback: CameraStateCallback)
    fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback)

    /**
     * Handlers get the frames in the order they were added; a handler that returns true consumes
     * the frame and the later ones don't get it.
     */
    fun addFrameHandler(frameHandler: FrameHandler)
    /**
     * Only frame handlers and picture callbacks can be removed through this interface; state and
     * take-picture callbacks have no remove method here.
     */
    fun removeFrameHandler(frameHandler: FrameHandler)

    /**
     * @param acquireFocus focus once before the picture is taken
     * @param isAutoSnapped the picture is taken by auto-snapping, not by the user
     */
    fun takePicture(acquireFocus: Boolean, isAutoSnapped: Boolean)

    /**
     * Puts the camera back into continuous focus.
     */
    fun continuousFocus()
}
