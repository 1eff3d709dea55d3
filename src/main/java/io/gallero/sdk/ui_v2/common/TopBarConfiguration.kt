/*
 * Holds the top bar settings (title, display mode, status bar mode, background color and cancel
 * button) and converts them between a Parcel, a JSON object and a map. JSON input is turned into a
 * map and handed to the map constructor. The map constructor falls back to the same defaults as
 * the primary constructor for every missing key. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order, or the fields read back will not line up.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONObject

data class TopBarConfiguration @JvmOverloads constructor(
    /**
     * Optional text displayed at the top bar
     */
    var title: StyledText = StyledText(
        text = "Scan Item",
        color = GalleroColor("?sbColorOnPrimary"),
        visible = false,
    ),
    /**
     * Flags top bar visibility and style. Default is {@link TopBarMode.SOLID}
     */
    var mode: TopBarMode = TopBarMode.SOLID,
    /**
     * Mode of the status bar, on top, above the top bar
     */
    var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,
    /**
     * The color of the UI elements background color.
     */
    var backgroundColor: GalleroColor = GalleroColor("?sbColorPrimary"),
    /**
     * The Cancel Button configuration
     */
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        text = "Cancel",
        background = BackgroundStyle(
            strokeColor = GalleroColor("#00000000"),
            fillColor = GalleroColor("#00000000"),
            strokeWidth = 0.0
        ),
        foreground = ForegroundStyle(
            color = GalleroColor("?sbColorOnPrimary"),
        ),
    ),
) : Parcelable {

    /**
     * Writes the fields in the order title, mode, statusBarMode, backgroundColor, cancelButton.
     * The two enums are written by constant name. createFromParcel reads them back in exactly this
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        title.writeToParcel(dest, flags)
        dest.writeString(mode.name)
        dest.writeString(statusBarMode.name)
        backgroundColor.writeToParcel(dest, flags)
        cancelButton.writeToParcel(dest, flags)
    }

    /**
     * Converts the JSON with toMap and delegates to the map constructor, so missing keys get the
     * same defaults.
     */
    constructor(json: JSONObject) : this(
        json.toMap()
    )

    /**
     * Each field is taken from its key only when containsKey is true. A key that is present but
     * holds null or the wrong type fails the cast and throws. The mode and statusBarMode strings
     * must match a constant name exactly, or valueOf throws. These defaults repeat the primary
     * constructor's, so change them together.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("title"))
            StyledText(source["title"] as Map<String, Any?>)
        else
            StyledText(
                text = "Scan Item",
                color = GalleroColor("?sbColorOnPrimary"),
                visible = false,
            ),
        if (source.containsKey("mode"))
            TopBarMode.fromJson(source["mode"] as String)
        else
            TopBarMode.SOLID,
        if (source.containsKey("statusBarMode"))
            StatusBarMode.fromJson(source["statusBarMode"] as String)
        else
            StatusBarMode.LIGHT,
        if (source.containsKey("backgroundColor"))
            GalleroColor(source["backgroundColor"] as String)
        else
            GalleroColor("?sbColorPrimary"),
        if (source.containsKey("cancelButton"))
            ButtonConfiguration(source["cancelButton"] as Map<String, Any?>)
        else
            ButtonConfiguration(
                text = "Cancel",
                background = BackgroundStyle(
                    strokeColor = GalleroColor("#00000000"),
                    fillColor = GalleroColor("#00000000"),
                    strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorOnPrimary"),
                ),
            ),
    )

    /**
     * Uses the same keys the map constructor reads, with the enums stored by name.
     */
    fun toJson() = JSONObject().also {
        it.put("title", title.toJson())
        it.put("mode", mode.toJson())
        it.put("statusBarMode", statusBarMode.toJson())
        it.put("backgroundColor", backgroundColor.toJson())
        it.put("cancelButton", cancelButton.toJson())
    }

    /**
     * Returns 0 because no special objects such as file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TopBarConfiguration> {
            // Reads in the same order writeToParcel writes. readString()!! throws if a mode name
            // is missing from the parcel.
            override fun createFromParcel(parcel: Parcel) = TopBarConfiguration(
                title = StyledText.CREATOR.createFromParcel(parcel),
                mode = TopBarMode.valueOf(parcel.readString()!!),
                statusBarMode = StatusBarMode.valueOf(parcel.readString()!!),
                backgroundColor = GalleroColor.CREATOR.createFromParcel(parcel),
                cancelButton = ButtonConfiguration.CREATOR.createFromParcel(parcel),
            )

            // Returns an array of the requested size whose slots are all null.
            override fun newArray(size: Int) = arrayOfNulls<TopBarConfiguration>(size)
        }

        /**
         * Builds a new instance on each call, with every field at its default.
         */
        @JvmStatic
        fun default() = TopBarConfiguration()
    }
}
