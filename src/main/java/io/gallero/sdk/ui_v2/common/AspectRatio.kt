package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
/**
 * Defines a parametrizable ratio between the width and height.
 */
data class AspectRatio(
    /**
     * The width of the aspect ratio. Default value is 1.0.
     */
    var width: Double = 1.0,
    /**
     * The height of the aspect ratio. Default value is 1.0.
     */
    var height: Double = 1.0
): Parcelable {
    /**
     * Accepts any Number and converts it, so a width of 16 (Int) becomes 16.0. Missing keys give
     * 1.0, and zero or negative values are kept as given.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("width")) (source["width"] as Number).toDouble() else 1.0,
        if (source.containsKey("height")) (source["height"] as Number).toDouble() else 1.0
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(): JSONObject = JSONObject().apply {
        put("width", width)
        put("height", height)
    }

    companion object {
        /**
         * Returns default aspect ratio object
         */
        @JvmStatic
        fun default(): AspectRatio = AspectRatio()
    }
}
