/*
 * Holds the default colors of the screens as GalleroColor values and converts them to maps and
 * JSON; @Parcelize generates the parcel code from the constructor properties. The map constructor,
 * toJson and colorBy walk the list built by colors(). A property left out of that list still
 * travels in parcels but is never read from a map, written to JSON or found by name.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The colors of the screens. A [GalleroColor] refers to one of them as "?" followed by the
 * property name, for example "?sbColorPrimary".
 */
@Parcelize
data class Palette(
    var sbColorPrimary: GalleroColor = GalleroColor("#C8193C", false),
    var sbColorPrimaryDisabled: GalleroColor = GalleroColor("#F5F5F5", false),
    var sbColorNegative: GalleroColor = GalleroColor("#FF3737", false),
    var sbColorPositive: GalleroColor = GalleroColor("#4EFFB4", false),
    var sbColorWarning: GalleroColor = GalleroColor("#FFCE5C", false),
    var sbColorSecondary: GalleroColor = GalleroColor("#FFEDEE", false),
    var sbColorSecondaryDisabled: GalleroColor = GalleroColor("#F5F5F5", false),
    var sbColorOnPrimary: GalleroColor = GalleroColor("#FFFFFF", false),
    var sbColorOnSecondary: GalleroColor = GalleroColor("#C8193C", false),
    var sbColorSurface: GalleroColor = GalleroColor("#FFFFFF", false),
    var sbColorOutline: GalleroColor = GalleroColor("#EFEFEF", false),
    var sbColorOnSurfaceVariant: GalleroColor = GalleroColor("#707070", false),
    var sbColorOnSurface: GalleroColor = GalleroColor("#000000", false),
    var sbColorSurfaceLow: GalleroColor = GalleroColor("#00000026", false),
    var sbColorSurfaceHigh: GalleroColor = GalleroColor("#0000007A", false),
    var sbColorModalOverlay: GalleroColor = GalleroColor("#000000A3", false)
) : Parcelable {

    /**
     * Each absent key keeps the default color; a present one must hold a color string.
     */
    constructor(source: Map<String, Any?>) : this() {
        // Each present value must be a color string and is wrapped as GalleroColor(value, false).
        // Unknown keys are ignored, and a null value makes the cast throw.
        colors().forEach { color ->
            if (source.containsKey(color.name)) color.set(GalleroColor(source[color.name] as String, false))
        }
    }

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes all 16 colors, defaults included, each through GalleroColor.toJson.
     */
    fun toJson(): JSONObject = JSONObject().also { json ->
        colors().forEach { json.put(it.name, it.get().toJson()) }
    }

    /**
     * The palette color named by [name], for example "sbColorPrimary".
     */
    fun colorBy(name: String): GalleroColor? = colors().firstOrNull { it.name == name }?.get()

    /**
     * Bound references rebuilt on each call, so set in the map constructor changes this instance.
     */
    private fun colors() = listOf(
        ::sbColorPrimary, ::sbColorPrimaryDisabled, ::sbColorNegative, ::sbColorPositive, ::sbColorWarning,
        ::sbColorSecondary, ::sbColorSecondaryDisabled, ::sbColorOnPrimary, ::sbColorOnSecondary, ::sbColorSurface,
        ::sbColorOutline, ::sbColorOnSurfaceVariant, ::sbColorOnSurface, ::sbColorSurfaceLow, ::sbColorSurfaceHigh,
        ::sbColorModalOverlay
    )

    companion object {
        // A new instance on each call.
        @JvmStatic
        fun default(): Palette = Palette()
    }
}
