/*
 * Holds a stroked view finder look with stroke color, stroke width and corner radius, and the same
 * defaults as the cornered style. A map is read field by field through companion helpers that use
 * those defaults for absent keys, and a JSON object is first turned into a map. toJson emits the
 * fields together with a "_type" tag naming this class, so the sealed parent can dispatch back to
 * it.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * View finder style with a stroke color, stroke width and corner radius.
 */
@Parcelize
data class FinderStrokedStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var strokeWidth: Double = 3.0,
    var cornerRadius: Double = 10.0,
) : FinderStyle(), Parcelable {

    companion object {
        /**
         * A present key is always cast, so a null or non-String value throws instead of falling
         * back to white.
         */
        private fun strokeColorFrom(source: Map<String, Any?>): GalleroColor =
            if (source.containsKey("strokeColor")) {
                GalleroColor(source["strokeColor"] as String, false)
            } else {
                GalleroColor("#FFFFFFFF", false)
            }
        private fun strokeWidthFrom(source: Map<String, Any?>): Double =
            if (source.containsKey("strokeWidth")) {
                (source["strokeWidth"] as Number).toDouble()
            } else {
                3.0
            }
        /**
         * Integer and floating values both pass the Number cast, so a radius of 12 is stored as
         * 12.0.
         */
        private fun cornerRadiusFrom(source: Map<String, Any?>): Double =
            if (source.containsKey("cornerRadius")) {
                (source["cornerRadius"] as Number).toDouble()
            } else {
                10.0
            }
        
        @JvmStatic
        fun default(): FinderStrokedStyle = FinderStrokedStyle()
    }

    constructor(source: Map<String, Any?>) : this(
        strokeColorFrom(source),
        strokeWidthFrom(source),
        cornerRadiusFrom(source),
    )

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(toMap(json))

    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("_type", _type)
        json.put("strokeColor", strokeColor.toJson())
        json.put("strokeWidth", strokeWidth)
        json.put("cornerRadius", cornerRadius)
        return json
    }

    /**
     * Parcelize ignores this body property; each constructed instance gets the constant again.
     */
    @IgnoredOnParcel
    override val _type: String = "FinderStrokedStyle"

}
