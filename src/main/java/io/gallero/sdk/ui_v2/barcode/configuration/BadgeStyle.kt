/*
 * Describes a badge: a visibility flag, a required BackgroundStyle and a text color. It is built
 * directly, from a key-value map, or from a JSONObject converted to a map, and it goes back out
 * through toJson. Parcel writing and reading both follow the order visible, background,
 * foregroundColor.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONObject

data class BadgeStyle(
    /**
     * Whether the badge container is displayed.
     */
    var visible: Boolean = true,

    /**
     * Background style of the badge container.
     */
    var background: BackgroundStyle,

    /**
     * The badge text color. Default is ?sbColorOnSurface.
     */
    var foregroundColor: GalleroColor = GalleroColor("?sbColorOnSurface", false)
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BadgeStyle> = object : Parcelable.Creator<BadgeStyle> {
            // A zero int reads as hidden and any other value as visible. Both non-null assertions
            // fail if a nested object was written as null.
            override fun createFromParcel(source: Parcel): BadgeStyle =
                BadgeStyle(
                    source.readInt() != 0,
                    source.readParcelable<BackgroundStyle>(BadgeStyle::class.java.classLoader)!!,
                    source.readParcelable<GalleroColor>(BadgeStyle::class.java.classLoader)!!
                )

            override fun newArray(size: Int): Array<BadgeStyle?> = arrayOfNulls(size)
        }
    }

    /**
     * Only background is mandatory: getValue throws NoSuchElementException when that key is
     * missing, while an absent visible or foregroundColor takes its default. foregroundColor
     * arrives as a string and is wrapped in a GalleroColor.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        background = BackgroundStyle(source.getValue("background") as Map<String, Any?>),
        foregroundColor = if (source.containsKey("foregroundColor")) GalleroColor(source["foregroundColor"] as String, false) else GalleroColor("?sbColorOnSurface", false)
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("background", background.toJson())
        json.put("foregroundColor", foregroundColor.toJson())
        return json
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        dest.writeParcelable(background, flags)
        dest.writeParcelable(foregroundColor, flags)
    }
}
