/*
 * Holds a cornered view finder look made of stroke color, stroke width and corner radius, built
 * from defaults, a key/value map or a JSON object, and written back out as JSON. The map
 * constructor reads each field through a companion helper that falls back to the primary
 * constructor's default when the key is absent. The JSON constructor converts to a map first and
 * then takes the same path.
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
data class FinderCorneredStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var strokeWidth: Double = 3.0,
    var cornerRadius: Double = 10.0,
) : FinderStyle(), Parcelable {

    companion object {
        /**
         * Only a missing key selects the default; a key that holds null or a non-String value
         * makes the cast throw.
         */
        private fun strokeColorFrom(source: Map<String, Any?>): GalleroColor =
            if (source.containsKey("strokeColor")) {
                GalleroColor(source["strokeColor"] as String, false)
            } else {
                GalleroColor("#FFFFFFFF", false)
            }
        /**
         * Any Number is accepted and widened, so an integer 4 becomes 4.0; other value types throw
         * ClassCastException.
         */
        private fun strokeWidthFrom(source: Map<String, Any?>): Double =
            if (source.containsKey("strokeWidth")) {
                (source["strokeWidth"] as Number).toDouble()
            } else {
                3.0
            }
        private fun cornerRadiusFrom(source: Map<String, Any?>): Double =
            if (source.containsKey("cornerRadius")) {
                (source["cornerRadius"] as Number).toDouble()
            } else {
                10.0
            }
        
        @JvmStatic
        fun default(): FinderCorneredStyle = FinderCorneredStyle()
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
        // FinderStyle.invoke matches on this "_type" entry to rebuild the right subclass.
        json.put("_type", _type)
        json.put("strokeColor", strokeColor.toJson())
        json.put("strokeWidth", strokeWidth)
        json.put("cornerRadius", cornerRadius)
        return json
    }

    /**
     * Left out of the parcel because it is not a constructor property; its initializer sets it
     * again on every new instance, including unparceled ones.
     */
    @IgnoredOnParcel
    override val _type: String = "FinderCorneredStyle"

}
