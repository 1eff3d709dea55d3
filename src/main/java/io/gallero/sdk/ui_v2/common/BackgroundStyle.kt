package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
/**
 * Background style configuration.
 */
data class BackgroundStyle(
    /**
     * Stroke color of the background.
     */
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    /**
     * Fill color of the background.
     */
    var fillColor: GalleroColor = GalleroColor("#FFFFFF30", false),
    /**
     * Stroke width of the background.
     */
    var strokeWidth: Double = 2.0
):Parcelable {
    /**
     * Colors are read as plain strings and wrapped as GalleroColor(value, false). strokeWidth
     * accepts any Number, so 3 becomes 3.0. A key present with null fails the cast instead of
     * using the default.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("#FFFFFFFF", false),
            if (source.containsKey("fillColor")) GalleroColor(source["fillColor"] as String, false) else GalleroColor("#FFFFFF30", false),
            if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 2.0
    )

    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Uses the same keys that the map constructor reads.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("strokeColor", strokeColor.toJson())
        put("fillColor", fillColor.toJson())
        put("strokeWidth", strokeWidth)
    }

    companion object {
        /**
         * Returns default background style object
         */
        @JvmStatic
        fun default(): BackgroundStyle = BackgroundStyle()
    }
}
