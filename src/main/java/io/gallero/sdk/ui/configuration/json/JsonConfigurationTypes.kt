/*
 * Holds the JSON-side counterparts of SDK types, which the extension functions in
 * JsonConfigurationMappers convert. The data classes are Parcelable through @Parcelize, so a read
 * configuration can be put into a Bundle or an Intent.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** [io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode] in JSON; NONE leaves the orientation free. */
enum class JsonCameraOrientationMode {
    NONE,
    PORTRAIT,
    LANDSCAPE
}

/** [io.gallero.sdk.AspectRatio] in JSON. */
@Parcelize
data class JsonAspectRatio(val width: Double, val height: Double) : Parcelable

/** [io.gallero.sdk.camera.ZoomRange] in JSON. */
@Parcelize
data class JsonZoomRange(val minZoom: Double? = null, val maxZoom: Double? = null) : Parcelable
