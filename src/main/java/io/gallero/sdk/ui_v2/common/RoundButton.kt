/*
 * Holds a round button's visibility and four colors: normal and active, background and foreground.
 * Instances come from the constructor defaults, from a string-keyed map, or from a JSONObject,
 * which is first converted to a map. toJson writes each color through GalleroColor.toJson, and the
 * Parcel path writes and reads the five fields in one fixed order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.json.JSONObject

data class RoundButton(
    var visible: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("#0000007A", false),
    var foregroundColor: GalleroColor = GalleroColor("#FFFFFF", false),
    var activeBackgroundColor: GalleroColor = GalleroColor("#FFCE5C", false),
    var activeForegroundColor: GalleroColor = GalleroColor("#1C1B1F", false),
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoundButton> = Creator()

        /**
         * Gives Java callers a static way to get an instance with every constructor default.
         */
        @JvmStatic
        fun default(): RoundButton = RoundButton()
    }

    // Missing keys fall back to the same defaults as the primary constructor.
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("#0000007A", false),
        foregroundColor = if (source.containsKey("foregroundColor")) GalleroColor(source["foregroundColor"] as String, false) else GalleroColor("#FFFFFF", false),
        activeBackgroundColor = if (source.containsKey("activeBackgroundColor")) GalleroColor(source["activeBackgroundColor"] as String, false) else GalleroColor("#FFCE5C", false),
        activeForegroundColor = if (source.containsKey("activeForegroundColor")) GalleroColor(source["activeForegroundColor"] as String, false) else GalleroColor("#1C1B1F", false)
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("backgroundColor", backgroundColor.toJson())
        json.put("foregroundColor", foregroundColor.toJson())
        json.put("activeBackgroundColor", activeBackgroundColor.toJson())
        json.put("activeForegroundColor", activeForegroundColor.toJson())
        return json
    }

    /**
     * The reads must follow the same order as writeToParcel: first the visibility int, then
     * background, foreground, active background and active foreground.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        GalleroColor.CREATOR.createFromParcel(parcel),
        GalleroColor.CREATOR.createFromParcel(parcel),
        GalleroColor.CREATOR.createFromParcel(parcel),
        GalleroColor.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Any nonzero int reads back as true, so writing 1 restores visible and writing 0 restores
        // hidden.
        parcel.writeInt(if (visible) 1 else 0)
        backgroundColor.writeToParcel(parcel, flags)
        foregroundColor.writeToParcel(parcel, flags)
        activeBackgroundColor.writeToParcel(parcel, flags)
        activeForegroundColor.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<RoundButton> {
        override fun createFromParcel(parcel: Parcel): RoundButton = RoundButton(parcel)

        /**
         * Each slot starts as null until the caller fills it.
         */
        override fun newArray(size: Int): Array<RoundButton?> = arrayOfNulls(size)
    }
}
