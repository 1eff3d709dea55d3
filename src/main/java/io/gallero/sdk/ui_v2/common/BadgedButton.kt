/*
 * Holds the colors and visibility of a button that carries a badge, with separate colors for the
 * badge, the button at rest and the button in its active state. Instances come from the defaults,
 * from a key-value map, or from a JSONObject routed through toMap into that map constructor, and
 * leave through toJson or an Android Parcel. writeToParcel and CREATOR walk the seven fields in
 * one fixed order, so adding or moving a field means changing both in step.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.toMap

import org.json.JSONObject

data class BadgedButton(

    /**
     * Badge background color
     * @see GalleroColor
     */
    var badgeBackgroundColor: GalleroColor = GalleroColor("#FFFFFF", false),

    /**
     * Badge Text color
     * @see GalleroColor
     */
    var badgeForegroundColor: GalleroColor = GalleroColor("#C8193C", false),

    /**
     * Whenever button is VISIBLE or no
     */
    var visible: Boolean = true,

    /**
     * Background color of the Button.
     * @see GalleroColor
     */
    var backgroundColor: GalleroColor = GalleroColor("#0000007A", false),

    /**
     * Foreground color of the Button.
     * @see GalleroColor
     */
    var foregroundColor: GalleroColor = GalleroColor("#FFFFFF", false),

    /**
     * Background color of the Button in "Active"/"Selected" state.
     * @see GalleroColor
     */
    var activeBackgroundColor: GalleroColor = GalleroColor("#FFCE5C", false),

    /**
     * Foreground color of the Button in "Active"/"Selected" state.
     * @see GalleroColor
     */
    var activeForegroundColor: GalleroColor = GalleroColor("#1C1B1F", false)
) : Parcelable {

    /**
     * Only an absent key takes the default, and each default matches the primary constructor; a
     * present key must hold a String for colors or a Boolean for visible, since a null or any
     * other type makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        badgeBackgroundColor = if (source.containsKey("badgeBackgroundColor")) GalleroColor(source["badgeBackgroundColor"] as String, false) else GalleroColor("#FFFFFF", false),
        badgeForegroundColor = if (source.containsKey("badgeForegroundColor")) GalleroColor(source["badgeForegroundColor"] as String, false) else GalleroColor("#C8193C", false),
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("#0000007A", false),
        foregroundColor = if (source.containsKey("foregroundColor")) GalleroColor(source["foregroundColor"] as String, false) else GalleroColor("#FFFFFF", false),
        activeBackgroundColor = if (source.containsKey("activeBackgroundColor")) GalleroColor(source["activeBackgroundColor"] as String, false) else GalleroColor("#FFCE5C", false),
        activeForegroundColor = if (source.containsKey("activeForegroundColor")) GalleroColor(source["activeForegroundColor"] as String, false) else GalleroColor("#1C1B1F", false)
    )

    /**
     * JSON keys other than the seven are ignored, because the map constructor reads only its known
     * keys.
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Each color is written through its own toJson, so colors nest in whatever form GalleroColor
     * produces, while visible stays a plain boolean.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("badgeBackgroundColor", badgeBackgroundColor.toJson())
        json.put("badgeForegroundColor", badgeForegroundColor.toJson())
        json.put("visible", visible)
        json.put("backgroundColor", backgroundColor.toJson())
        json.put("foregroundColor", foregroundColor.toJson())
        json.put("activeBackgroundColor", activeBackgroundColor.toJson())
        json.put("activeForegroundColor", activeForegroundColor.toJson())
        return json
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        badgeBackgroundColor.writeToParcel(out, flags)
        badgeForegroundColor.writeToParcel(out, flags)
        // visible travels as 1 or 0, and CREATOR reads any nonzero int back as true.
        out.writeInt(if (visible) 1 else 0)
        backgroundColor.writeToParcel(out, flags)
        foregroundColor.writeToParcel(out, flags)
        activeBackgroundColor.writeToParcel(out, flags)
        activeForegroundColor.writeToParcel(out, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<BadgedButton> {
            // Kotlin evaluates these arguments in the written order, which matches writeToParcel,
            // so each GalleroColor.CREATOR call consumes exactly what the matching write produced.
            override fun createFromParcel(parcel: Parcel) = BadgedButton(
                badgeBackgroundColor = GalleroColor.CREATOR.createFromParcel(parcel),
                badgeForegroundColor = GalleroColor.CREATOR.createFromParcel(parcel),
                visible = parcel.readInt() != 0,
                backgroundColor = GalleroColor.CREATOR.createFromParcel(parcel),
                foregroundColor = GalleroColor.CREATOR.createFromParcel(parcel),
                activeBackgroundColor = GalleroColor.CREATOR.createFromParcel(parcel),
                activeForegroundColor = GalleroColor.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<BadgedButton>(size)
        }

        @JvmStatic
        fun default() = BadgedButton()
    }
}
