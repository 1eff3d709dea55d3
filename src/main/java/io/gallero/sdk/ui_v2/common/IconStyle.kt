/*
 * Holds an icon's visibility flag and color, and moves them between maps, JSON objects and Android
 * Parcels. The JSON constructor flattens its input with toMap and passes it to the map
 * constructor, which uses the defaults for missing keys. writeToParcel and CREATOR share one fixed
 * order: visibility as an int, then the color's own parcel data.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.toMap

import org.json.JSONException
import org.json.JSONObject

/**
 * Defines the style of an icon.
 * Holds visibility settings as well as color.
 */
data class IconStyle constructor(

        /** Indicates whether the item should be visible or hidden */
        var visible: Boolean = true,

        /** The color of the icon. Kotlin default value: "#FFFFFF". */
        var color: GalleroColor = GalleroColor("#FFFFFF", false))

    : Parcelable {

    /**
     * A key that is present but holds null or a value of the wrong type throws a cast exception
     * instead of taking the default.
     */
    constructor(source: Map<String, Any?>): this(
            visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
            color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false))

    @Throws(JSONException::class)
    constructor(json: JSONObject): this(json.toMap())

    @Throws(JSONException::class)
    fun toJson() = JSONObject().apply {
        put("visible", this@IconStyle.visible)
        put("color", this@IconStyle.color.toJson())
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeInt(if (this.visible) 1 else 0)
        this.color.writeToParcel(dest, flags)
    }

    companion object {

        @JvmStatic
        fun default() = IconStyle()

        @JvmField
        val CREATOR: Parcelable.Creator<IconStyle> = object : Parcelable.Creator<IconStyle> {
            // Any nonzero int reads back as true, which matches the 1 or 0 written by
            // writeToParcel.
            override fun createFromParcel(parcel: Parcel)
                    = IconStyle(parcel.readInt() != 0, GalleroColor.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int) = arrayOfNulls<IconStyle>(size)
        }
    }
}
