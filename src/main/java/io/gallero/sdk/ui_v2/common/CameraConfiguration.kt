/*
 * Holds camera settings with defaults (back camera, zoom steps 1, 2 and 5, pinch-to-zoom on,
 * fill-in preview) and converts them to and from JSON. The JSONObject constructor passes
 * json.toMap() to the map constructor. That constructor starts from the defaults and overrides
 * only the keys that are present. toJson stores enums by their constant names, which the enums'
 * fromJson functions read back. The fields are mutable, so a default instance can be adjusted in
 * place.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class CameraConfiguration(
    var cameraModule: CameraModule = CameraModule.BACK,
    var zoomSteps: List<Double> = listOf(1.0, 2.0, 5.0),
    var defaultZoomFactor: Double = 1.0,
    var flashEnabled: Boolean = false,
    var minFocusDistanceLock: Boolean = false,
    var touchToFocusEnabled: Boolean = false,
    var pinchToZoomEnabled: Boolean = true,
    var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
    var cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
) : Parcelable {

    companion object {

        @JvmStatic
        fun default(): CameraConfiguration = CameraConfiguration()
    }

    /**
     * Absent keys keep their default values. A present key holding null, a wrongly typed value or
     * an unknown enum name makes the cast or fromJson throw, so the map must match the shapes that
     * toJson writes.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this() {
        if (source.containsKey("cameraModule")) {
            cameraModule = CameraModule.fromJson(source["cameraModule"] as String)
        }
        if (source.containsKey("zoomSteps")) {
            // Any Number is accepted and widened, so a list such as [1, 3] becomes [1.0, 3.0].
            zoomSteps = (source["zoomSteps"] as List<*>).map { (it as Number).toDouble() }
        }
        if (source.containsKey("defaultZoomFactor")) {
            defaultZoomFactor = (source["defaultZoomFactor"] as Number).toDouble()
        }
        if (source.containsKey("flashEnabled")) {
            flashEnabled = source["flashEnabled"] as Boolean
        }
        if (source.containsKey("minFocusDistanceLock")) {
            minFocusDistanceLock = source["minFocusDistanceLock"] as Boolean
        }
        if (source.containsKey("touchToFocusEnabled")) {
            touchToFocusEnabled = source["touchToFocusEnabled"] as Boolean
        }
        if (source.containsKey("pinchToZoomEnabled")) {
            pinchToZoomEnabled = source["pinchToZoomEnabled"] as Boolean
        }
        if (source.containsKey("orientationLockMode")) {
            orientationLockMode = OrientationLockMode.fromJson(source["orientationLockMode"] as String)
        }
        if (source.containsKey("cameraPreviewMode")) {
            cameraPreviewMode = CameraPreviewMode.fromJson(source["cameraPreviewMode"] as String)
        }
    }

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes all nine fields, with enums as their names and zoomSteps as a JSONArray of doubles.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("cameraModule", cameraModule.toJson())
        json.put("zoomSteps", JSONArray().apply { zoomSteps.forEach { put(it) } })
        json.put("defaultZoomFactor", defaultZoomFactor)
        json.put("flashEnabled", flashEnabled)
        json.put("minFocusDistanceLock", minFocusDistanceLock)
        json.put("touchToFocusEnabled", touchToFocusEnabled)
        json.put("pinchToZoomEnabled", pinchToZoomEnabled)
        json.put("orientationLockMode", orientationLockMode.toJson())
        json.put("cameraPreviewMode", cameraPreviewMode.toJson())
        return json
    }
}
