/*
 * Holds the look of the AR overlay polygons: a visibility flag plus one PolygonStyle for each of
 * three scan states (partially scanned, rejected, completed). An instance comes from the defaults,
 * a string-keyed map, or a JSONObject, which is first turned into a map. It can be written back
 * out through toJson. It can also pass through an Android Parcel, where writeToParcel and
 * CREATOR.createFromParcel must use the same field order: visible, partiallyScanned, rejected,
 * completed.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONException
import org.json.JSONObject

/**
 * Each default style has a themed stroke color, a transparent fill and the numbers 3.0 and 5.0;
 * the map constructor repeats these same values.
 */
data class FindAndPickArOverlayPolygonConfiguration(

    /** Whether detected polygons are visible or not. */
    var visible: Boolean = true,

    /** Style of a polygon that is partially scanned. */
    var partiallyScanned: PolygonStyle =
        PolygonStyle(
            GalleroColor("?sbColorWarning", false),
            GalleroColor("#00000000", false),
            3.0,
            5.0
        ),

    /** Style of polygons that are rejected. */
    var rejected: PolygonStyle =
        PolygonStyle(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("#00000000", false),
            3.0,
            5.0
        ),

    /** Style of polygons that are completed. */
    var completed: PolygonStyle =
        PolygonStyle(
            GalleroColor("?sbColorPositive", false),
            GalleroColor("#00000000", false),
            3.0,
            5.0
        ),

) : Parcelable {

    /**
     * A missing key falls back to the primary constructor's default. A present key is cast without
     * checks, so a non-Boolean "visible", a non-map style or a null value makes construction
     * throw.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        partiallyScanned = if (source.containsKey("partiallyScanned")) {
            // The nested map is handed to PolygonStyle's own map constructor.
            PolygonStyle(source["partiallyScanned"] as Map<String, Any?>)
        } else PolygonStyle(
            GalleroColor("?sbColorWarning", false),
            GalleroColor("#00000000", false),
            3.0,
            5.0
        ),
        rejected = if (source.containsKey("rejected")) {
            PolygonStyle(source["rejected"] as Map<String, Any?>)
        } else PolygonStyle(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("#00000000", false),
            3.0,
            5.0
        ),
        completed = if (source.containsKey("completed")) {
            PolygonStyle(source["completed"] as Map<String, Any?>)
        } else PolygonStyle(
            GalleroColor("?sbColorPositive", false),
            GalleroColor("#00000000", false),
            3.0,
            5.0
        )
    )

    /**
     * The JSON path goes through the map constructor, so defaults and casts are the same for both
     * inputs.
     */
    constructor(json: JSONObject) : this(json.toMap())

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        // All four keys are always written and the styles are nested through their own toJson, so
        // passing the result to the JSON constructor gives back every field.
        val map = mutableMapOf<String, Any>()
        map["visible"] = visible
        map["partiallyScanned"] = partiallyScanned.toJson()
        map["rejected"] = rejected.toJson()
        map["completed"] = completed.toJson()
        return JSONObject(map)
    }

    companion object {
        /**
         * Gives the same values as the no-argument constructor.
         */
        @JvmStatic
        fun default_() = FindAndPickArOverlayPolygonConfiguration()

        @JvmField
        val CREATOR: Parcelable.Creator<FindAndPickArOverlayPolygonConfiguration> =
            object : Parcelable.Creator<FindAndPickArOverlayPolygonConfiguration> {

                // Reads the fields in the order writeToParcel writes them. The !! throws if a
                // style was read back as null.
                override fun createFromParcel(parcel: Parcel) = FindAndPickArOverlayPolygonConfiguration(
                    visible = parcel.readInt() != 0,
                    partiallyScanned = parcel.readParcelable<PolygonStyle>(FindAndPickArOverlayPolygonConfiguration::class.java.classLoader)!!,
                    rejected = parcel.readParcelable<PolygonStyle>(FindAndPickArOverlayPolygonConfiguration::class.java.classLoader)!!,
                    completed = parcel.readParcelable<PolygonStyle>(FindAndPickArOverlayPolygonConfiguration::class.java.classLoader)!!,
                )

                override fun newArray(size: Int): Array<FindAndPickArOverlayPolygonConfiguration?> = arrayOfNulls(size)
            }
    }

    /**
     * No file descriptors or other special objects are written, so no flags are reported.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0. The reader treats any nonzero value as true.
        parcel.writeInt(if (visible) 1 else 0)
        // writeParcelable stores the class name first; readParcelable needs that header and the
        // class loader to rebuild each style.
        parcel.writeParcelable(partiallyScanned, flags)
        parcel.writeParcelable(rejected, flags)
        parcel.writeParcelable(completed, flags)
    }
}
