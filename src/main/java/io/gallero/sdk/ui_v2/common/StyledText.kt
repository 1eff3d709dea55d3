package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONObject

/**
 * Configuration of a text label.
 */
data class StyledText(
    /**
     * Defines whether the label should be visible or not.
     */
    var visible: Boolean = true,

    /**
     * Defines the text which is displayed by the label.
     */
    var text: String = "",

    /**
     * Defines the color the text is displayed with.
     */
    var color: GalleroColor = GalleroColor("#FFFFFF", false),

    /**
     * Will draw a shadow around the text when set to `true`.
     */
    var useShadow: Boolean = false
) : Parcelable {

    /**
     * Each absent key takes the same default as the primary constructor. A present key with null
     * or a wrong type throws.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = parseVisible(source),
        text = parseText(source),
        color = parseColor(source),
        useShadow = parseUseShadow(source)
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject =
        JSONObject().also {
            it.put("visible", visible)
            it.put("text", text)
            it.put("color", color.toJson())
            it.put("useShadow", useShadow)
        }

    companion object {
        @JvmStatic
        @JvmName("default_")
        fun default() = StyledText()

        private fun parseVisible(source: Map<String, Any?>) =
            if (source.containsKey("visible")) source["visible"] as Boolean else true

        private fun parseText(source: Map<String, Any?>) =
            if (source.containsKey("text")) source["text"] as String else ""

        /**
         * The string is passed with the same false flag as the default color, so parsed and
         * default colors are built the same way.
         */
        private fun parseColor(source: Map<String, Any?>) =
            if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false)

        private fun parseUseShadow(source: Map<String, Any?>) =
            if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false

        @JvmField
        val CREATOR: Parcelable.Creator<StyledText> = Creator()
    }

    class Creator : Parcelable.Creator<StyledText> {
        /**
         * Field order must match writeToParcel. The color is read inline by GalleroColor's creator
         * between text and useShadow, so it must consume exactly what its writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel) =
            StyledText(
                visible = parcel.readInt() != 0,
                text = parcel.readString()!!,
                color = GalleroColor.CREATOR.createFromParcel(parcel),
                useShadow = parcel.readInt() != 0
            )

        override fun newArray(size: Int) = arrayOfNulls<StyledText>(size)
    }

    override fun describeContents() = 0

    /**
     * Text is never null here, which is what the non-null assertion on read relies on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (visible) 1 else 0)
        parcel.writeString(text)
        color.writeToParcel(parcel, flags)
        parcel.writeInt(if (useShadow) 1 else 0)
    }
}
