/*
 * Describes how barcode outline polygons are drawn in an AR overlay: a visibility flag, one
 * PolygonStyle for deselected barcodes and one for selected barcodes. An instance comes from the
 * defaults, from a key-value map, or from a JSONObject that is first turned into a map. toJson
 * writes the same three keys back out. For Parcel transfer, writeToParcel and CREATOR must agree
 * on the order visible, deselected, selected.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONObject

data class ArOverlayPolygonConfiguration(
    /**
     * Whether the polygons of barcodes are displayed. Default: true
     */
    var visible: Boolean = true,

    /**
     * Style of the polygon displayed around the deselected barcode.
     */
    var deselected: PolygonStyle = PolygonStyle(
        strokeColor = GalleroColor("?sbColorSurface", false),
        fillColor = GalleroColor("#00000000", false),
        strokeWidth = 2.0,
        cornerRadius = 2.0
    ),

    /**
     * Style of the polygon displayed around the selected barcode.
     */
    var selected: PolygonStyle = PolygonStyle(
        strokeColor = GalleroColor("?sbColorPositive", false),
        fillColor = GalleroColor("#00000000", false),
        strokeWidth = 2.0,
        cornerRadius = 2.0
    )
) : Parcelable {
    /**
     * Each key is optional and falls back to the same values as the primary constructor when
     * absent. A key that is present is cast directly, so a value of another type fails with an
     * exception rather than being defaulted.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        deselected = if (source.containsKey("deselected")) PolygonStyle(source["deselected"] as Map<String, Any?>) else PolygonStyle(
            strokeColor = GalleroColor("?sbColorSurface", false),
            fillColor = GalleroColor("#00000000", false),
            strokeWidth = 2.0,
            cornerRadius = 2.0
        ),
        selected = if (source.containsKey("selected")) PolygonStyle(source["selected"] as Map<String, Any?>) else PolygonStyle(
            strokeColor = GalleroColor("?sbColorPositive", false),
            fillColor = GalleroColor("#00000000", false),
            strokeWidth = 2.0,
            cornerRadius = 2.0
        )
    )

    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArOverlayPolygonConfiguration> = object : Parcelable.Creator<ArOverlayPolygonConfiguration> {
            // Reads in the order writeToParcel wrote. Any nonzero int means visible, and a null
            // nested style fails on the non-null assertion.
            override fun createFromParcel(source: Parcel): ArOverlayPolygonConfiguration =
                ArOverlayPolygonConfiguration(
                    source.readInt() != 0,
                    source.readParcelable<PolygonStyle>(ArOverlayPolygonConfiguration::class.java.classLoader)!!,
                    source.readParcelable<PolygonStyle>(ArOverlayPolygonConfiguration::class.java.classLoader)!!
                )

            override fun newArray(size: Int): Array<ArOverlayPolygonConfiguration?> = arrayOfNulls(size)
        }

        // Each call returns a new instance with every default, so changing its var fields does not
        // affect other callers.
        @JvmStatic
        fun default() = ArOverlayPolygonConfiguration()
    }

    /**
     * The nested styles are serialized through their own toJson, under the same keys that the map
     * constructor reads.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("deselected", deselected.toJson())
        json.put("selected", selected.toJson())
        return json
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        dest.writeParcelable(deselected, flags)
        dest.writeParcelable(selected, flags)
    }
}
