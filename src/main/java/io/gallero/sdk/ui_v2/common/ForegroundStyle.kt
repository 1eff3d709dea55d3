/*
 * Holds foreground settings for icon visibility, color and shadow, built from defaults, a map or a
 * JSON object, and written back to JSON. Absent map keys fall back to the primary constructor's
 * defaults, and the JSON constructor reuses the map path. Unlike the finder styles, it has no
 * sealed parent and writes no "_type" tag.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * Foreground style with icon visibility, color and shadow settings.
 */
@Parcelize
data class ForegroundStyle(
    var iconVisible: Boolean = true,
    var color: GalleroColor = GalleroColor("#FFFFFF", false),
    var useShadow: Boolean = false,
) : Parcelable {

    companion object {
        /**
         * The value must already be a Boolean; a string such as "true", or null under the key,
         * makes the cast throw.
         */
        private fun iconVisibleFrom(source: Map<String, Any?>): Boolean =
            if (source.containsKey("iconVisible")) {
                source["iconVisible"] as Boolean
            } else {
                true
            }
        /**
         * Its default differs from the finder styles' default color string, so changing one does
         * not change the other.
         */
        private fun colorFrom(source: Map<String, Any?>): GalleroColor =
            if (source.containsKey("color")) {
                GalleroColor(source["color"] as String, false)
            } else {
                GalleroColor("#FFFFFF", false)
            }
        private fun useShadowFrom(source: Map<String, Any?>): Boolean =
            if (source.containsKey("useShadow")) {
                source["useShadow"] as Boolean
            } else {
                false
            }
        
        @JvmStatic
        fun default(): ForegroundStyle = ForegroundStyle()
    }

    constructor(source: Map<String, Any?>) : this(
        iconVisibleFrom(source),
        colorFrom(source),
        useShadowFrom(source),
    )

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(toMap(json))

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        // Writes the same three keys that the map constructor looks up.
        val json = JSONObject()
        json.put("iconVisible", iconVisible)
        json.put("color", color.toJson())
        json.put("useShadow", useShadow)
        return json
    }

}
