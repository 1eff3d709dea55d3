/*
 * Converts between SDK values and their JSON forms in both directions. Colours travel as hex
 * strings, so 0xFF00FF00 becomes "#FF00FF00" and parses back to the same Int. Orientation travels
 * as an enum name, and aspect ratio and zoom travel as plain number pairs.
 */
package io.gallero.sdk.ui.configuration.json

import android.graphics.Color
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/** An ARGB colour in its JSON form, `#AARRGGBB`. */
fun Int.toJsonColor(): String = String.format("#%08X", this)

/** The ARGB colour of a JSON colour (`#RRGGBB` or `#AARRGGBB`). */
fun String.toSdk(): Int = Color.parseColor(this)

/**
 * This needs every CameraOrientationMode name to exist in JsonCameraOrientationMode; valueOf
 * throws IllegalArgumentException for any name that doesn't.
 */
fun CameraOrientationMode.toJson(): JsonCameraOrientationMode = JsonCameraOrientationMode.valueOf(name)

/** Null for [JsonCameraOrientationMode.NONE]: the orientation is left as it is. */
fun JsonCameraOrientationMode.toSdk(): CameraOrientationMode? = when (this) {
    JsonCameraOrientationMode.NONE -> null
    JsonCameraOrientationMode.PORTRAIT -> CameraOrientationMode.PORTRAIT
    JsonCameraOrientationMode.LANDSCAPE -> CameraOrientationMode.LANDSCAPE
}

fun AspectRatio.toJson(): JsonAspectRatio = JsonAspectRatio(width, height)

fun JsonAspectRatio.toSdk(): AspectRatio = AspectRatio(width, height)

/**
 * Float widens to Double for JSON, so a ratio of 2.0f becomes 2.0.
 */
fun ZoomRange.toJson(): JsonZoomRange = JsonZoomRange(minZoomRatio.toDouble(), maxZoomRatio.toDouble())

/**
 * A missing bound falls back to the ZoomRange default, so JsonZoomRange(maxZoom = 4.0) gives
 * ZoomRange(MIN_ZOOM, 4.0f).
 */
fun JsonZoomRange.toSdk(): ZoomRange =
    ZoomRange(minZoom?.toFloat() ?: ZoomRange.MIN_ZOOM, maxZoom?.toFloat() ?: ZoomRange.MAX_ZOOM)
