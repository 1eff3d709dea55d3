/*
 * Describes a button by visibility, text and nested background and foreground styles, and converts
 * it to and from a map, a JSONObject through toMap, JSON output and an Android Parcel. Each format
 * hands the nested parts to BackgroundStyle and ForegroundStyle, so those classes must offer the
 * matching map constructor, toJson and Parcel support.
 */
package io.gallero.sdk.ui_v2.common

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.toMap

import org.json.JSONObject

data class ButtonConfiguration(

    /**
     * Whenever button is VISIBLE or no
     */
    var visible: Boolean = true,

    /**
     * Button text.
     */
    var text: String = "",

    /**
     * Background STYLE of the Button.
     * @see BackgroundStyle
     */
    var background: BackgroundStyle = BackgroundStyle(),

    /**
     * FOREGROUND STYLE of the Button.
     * @see ForegroundStyle
     */
    var foreground: ForegroundStyle = ForegroundStyle()
) : Parcelable {

    /**
     * An absent key takes the default; a present background or foreground must be a nested Map,
     * and visible or text a non-null value of the cast type, or the cast throws.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        text = if (source.containsKey("text")) source["text"] as String else "",
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(),
        foreground = if (source.containsKey("foreground")) ForegroundStyle(source["foreground"] as Map<String, Any?>) else ForegroundStyle()
    )

    constructor(json: JSONObject) : this(toMap(json))

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (visible) 1 else 0)
        out.writeString(text)
        background.writeToParcel(out, flags)
        foreground.writeToParcel(out, flags)
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("text", text)
        json.put("background", background.toJson())
        json.put("foreground", foreground.toJson())
        return json
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ButtonConfiguration> {
            override fun createFromParcel(parcel: Parcel): ButtonConfiguration {
                // Reads in the order writeToParcel wrote; the !! on text holds because a non-null
                // String is always written, and parcelableCreator fetches each style's own
                // CREATOR.
                return ButtonConfiguration(
                    visible = parcel.readInt() != 0,
                    text = parcel.readString()!!,
                    background = parcelableCreator<BackgroundStyle>().createFromParcel(parcel),
                    foreground = parcelableCreator<ForegroundStyle>().createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ButtonConfiguration?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default() = ButtonConfiguration()
    }

}
