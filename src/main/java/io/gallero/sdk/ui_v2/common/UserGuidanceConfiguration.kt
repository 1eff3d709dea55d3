/*
 * Holds the guidance bar settings (visibility, title styling and background) and converts them
 * between a Parcel, a JSON object and a map. JSON input is turned into a map and passed to the map
 * constructor, which uses the primary constructor's defaults for missing keys. The parcel is read
 * back in the order it was written: visible, title, background.
 */
package io.gallero.sdk.ui_v2.common

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONObject

/**
 * The default guidance bar component that's placed above the camera to help user instruct the process.
 */
data class UserGuidanceConfiguration @JvmOverloads constructor(
    /**
     * Whether the user guidance is shown
     */
    var visible: Boolean = true,

    /**
     * Styles the user guidance text when it is displayed in default state
     * */
    var title: StyledText = StyledText(
        color = GalleroColor("?sbColorOnPrimary"),
    ),

    /**
     * The background style of the user guidance.
     */
    var background: BackgroundStyle = BackgroundStyle(
        strokeColor = GalleroColor("#00000000"),
        fillColor = GalleroColor("?sbColorSurfaceLow"),
    ),
) : Parcelable {

    /**
     * The boolean is written as the int 1 or 0. createFromParcel treats any nonzero value as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        title.writeToParcel(dest, flags)
        background.writeToParcel(dest, flags)
    }

    constructor(json: JSONObject) : this(
        json.toMap()
    )

    /**
     * A missing key uses the default, such as visible = true. A present key holding null or the
     * wrong type fails its cast and throws. These defaults repeat the primary constructor's, so
     * change them together.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("visible")) source["visible"] as Boolean else true,
        if (source.containsKey("title"))
            StyledText(source["title"] as Map<String, Any?>)
        else
            StyledText(
                color = GalleroColor("?sbColorOnPrimary"),
            ),
        if (source.containsKey("background"))
            BackgroundStyle(source["background"] as Map<String, Any?>)
        else
            BackgroundStyle(
                strokeColor = GalleroColor("#00000000"),
                fillColor = GalleroColor("?sbColorSurfaceLow"),
            ),
    )

    /**
     * Uses the same keys the map constructor reads.
     */
    fun toJson() = JSONObject().also {
        it.put("visible", visible)
        it.put("title", title.toJson())
        it.put("background", background.toJson())
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserGuidanceConfiguration> {
            // The background is read through parcelize's parcelableCreator instead of a CREATOR
            // field. It comes last, matching the write order.
            override fun createFromParcel(parcel: Parcel) = UserGuidanceConfiguration(
                visible = parcel.readInt() != 0,
                title = StyledText.CREATOR.createFromParcel(parcel),
                background = parcelableCreator<BackgroundStyle>().createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<UserGuidanceConfiguration>(size)
        }

        /**
         * Returns a new instance with visible true and the default title and background styles.
         */
        @JvmStatic
        fun default() = UserGuidanceConfiguration()
    }
}
