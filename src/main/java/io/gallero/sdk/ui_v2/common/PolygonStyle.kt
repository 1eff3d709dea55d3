/*
 * Holds a polygon's stroke and fill colors, stroke width and corner radius, and moves them between
 * maps, JSON objects and Android Parcels. The JSON constructor flattens its input with toMap and
 * passes it to the map constructor, where each missing key takes the same default as the primary
 * constructor. writeToParcel and CREATOR share one fixed order: stroke color, fill color, width,
 * then radius.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.toMap

import org.json.JSONException
import org.json.JSONObject

/**
 * Defines the style of a polygon view: stroke and fill colors, stroke width and corner radius.
 */
data class PolygonStyle constructor(

        var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
        var fillColor: GalleroColor = GalleroColor("#FFFFFF30", false),
        var strokeWidth: Double = 2.0,
        var cornerRadius: Double = 0.0

) : Parcelable {

    /**
     * Widths accept any Number, so an integer 3 from JSON becomes 3.0. A key that is present but
     * holds null or a mismatched type throws a cast exception.
     */
    constructor(source: Map<String, Any?>): this(
            strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("#FFFFFFFF", false),
            fillColor = if (source.containsKey("fillColor")) GalleroColor(source["fillColor"] as String, false) else GalleroColor("#FFFFFF30", false),
            strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 2.0,
            cornerRadius = if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 0.0)

    @Throws(JSONException::class)
    constructor(json: JSONObject): this(json.toMap())

    @Throws(JSONException::class)
    fun toJson() = JSONObject().apply {
        put("strokeColor", this@PolygonStyle.strokeColor.toJson())
        put("fillColor", this@PolygonStyle.fillColor.toJson())
        put("strokeWidth", this@PolygonStyle.strokeWidth)
        put("cornerRadius", this@PolygonStyle.cornerRadius)
    }

    override fun describeContents() = 0

    /**
     * This field sequence is the parcel layout, and CREATOR reads the fields back in exactly this
     * order.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        this.strokeColor.writeToParcel(dest, flags)
        this.fillColor.writeToParcel(dest, flags)
        dest.writeDouble(this.strokeWidth)
        dest.writeDouble(this.cornerRadius)
    }

    companion object {

        @JvmStatic
        fun default() = PolygonStyle()

        @JvmField
        val CREATOR: Parcelable.Creator<PolygonStyle> = object : Parcelable.Creator<PolygonStyle> {
            override fun createFromParcel(parcel: Parcel): PolygonStyle {
                // Both colors are read first, so they are taken from the parcel before the two
                // doubles, which matches the write order.
                val colorStrokeColor = GalleroColor.CREATOR.createFromParcel(parcel)
                val colorFillColor = GalleroColor.CREATOR.createFromParcel(parcel)
                return PolygonStyle(
                        strokeColor = colorStrokeColor,
                        fillColor = colorFillColor,
                        strokeWidth = parcel.readDouble(),
                        cornerRadius = parcel.readDouble())
            }

            override fun newArray(size: Int) = arrayOfNulls<PolygonStyle>(size)
        }
    }
}
