/*
 * A container view fixed to the CameraX camera type; the init block runs for every constructor
 * overload, so each way of building it ends with that type set.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet

/**
 * The camera view as [GalleroCameraContainerView.CameraType.CAMERA_X]: with a lifecycle owner set,
 * the camera follows the owner's lifecycle.
 */
class GalleroCameraXView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GalleroCameraContainerView(context, attrs, defStyleAttr) {
    init {
        setCameraType(CameraType.CAMERA_X)
    }
}
