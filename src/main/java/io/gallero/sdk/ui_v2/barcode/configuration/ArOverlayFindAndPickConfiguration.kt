/*
 * Holds the Find & Pick settings of the AR overlay and converts them between a key-value map, JSON
 * and Android Parcel form. JSON input goes through the Map constructor, where each missing key
 * falls back to the same default as the primary constructor. toJson writes the same four keys
 * back, nesting the polygon and badge objects. Parcel writing and CREATOR reading must keep the
 * same field order, or fields are read into the wrong places.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONException
import org.json.JSONObject

data class ArOverlayFindAndPickConfiguration(

    /**
     * The visibility of the Find & Pick list item on the AR overlay.
     */
    var visible: Boolean = false,

    /**
     * Defines if the "pick" of a barcode should happen automatically, when the barcode gets highlighted in the AR Overlay,
     * or it should require a tap.
     */
    var automaticSelectionEnabled: Boolean = true,

    /**
     * Configures the polygon for the found but not picked barcode elements.
     */
    var polygon: FindAndPickArOverlayPolygonConfiguration = FindAndPickArOverlayPolygonConfiguration(),

    /**
     * Badge list item configuration.
     */
    var badge: FindAndPickBadgeConfiguration = FindAndPickBadgeConfiguration(),

    ) : Parcelable {
    companion object {
        /**
         * The default [ArOverlayFindAndPickConfiguration].
         */
        @JvmStatic
        fun default() = ArOverlayFindAndPickConfiguration()

        @JvmField
        val CREATOR: Parcelable.Creator<ArOverlayFindAndPickConfiguration> =
            object : Parcelable.Creator<ArOverlayFindAndPickConfiguration> {
                // Reads in the order writeToParcel writes: two booleans stored as ints, where any
                // nonzero value is true, then the polygon and the badge, each from its own
                // CREATOR.
                override fun createFromParcel(parcel: Parcel) =
                    ArOverlayFindAndPickConfiguration(
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        FindAndPickArOverlayPolygonConfiguration.CREATOR.createFromParcel(parcel),
                        FindAndPickBadgeConfiguration.CREATOR.createFromParcel(parcel)
                    )

                override fun newArray(size: Int) =
                    arrayOfNulls<ArOverlayFindAndPickConfiguration>(size)
            }
    }

    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("visible")) (source["visible"] as Boolean) else false,
        if (source.containsKey("automaticSelectionEnabled")) source["automaticSelectionEnabled"] as Boolean else true,
        if (source.containsKey("polygon")) FindAndPickArOverlayPolygonConfiguration(source["polygon"] as Map<String, Any?>) else FindAndPickArOverlayPolygonConfiguration(),
        if (source.containsKey("badge")) FindAndPickBadgeConfiguration(source["badge"] as Map<String, Any?>) else FindAndPickBadgeConfiguration(),
    )

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("automaticSelectionEnabled", automaticSelectionEnabled)
        json.put("polygon", polygon.toJson())
        json.put("badge", badge.toJson())
        return json
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Booleans are written as 1 or 0, in the same order that createFromParcel reads them.
        writeInt(if (visible) 1 else 0)
        writeInt(if (automaticSelectionEnabled) 1 else 0)
        polygon.writeToParcel(parcel, flags)
        badge.writeToParcel(parcel, flags)
    }
}
