/*
 * Holds the appearance of three round buttons (flash, zoom and flip camera) and converts it
 * between objects, maps, JSON and a Parcel. A JSONObject is first turned into a map by toMap. The
 * map constructor then builds each button from its nested map when that key exists, and otherwise
 * from the same defaults the primary constructor uses. toJson writes back under the same three
 * keys, so its output can be read again by the JSON constructor. Only the flash button's defaults
 * differ: when active, it uses a warning background and a fixed dark foreground.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize generates the Parcel writing and reading from the three primary-constructor
 * properties, so a property added there is parceled too.
 */
@Parcelize
/**
 * Action bar configuration.
 */
data class ActionBarConfiguration(
    /**
     * Flash (Torch) button appearance.
     */
    var flashButton: RoundButton = RoundButton(
        visible = true,
        backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        foregroundColor = GalleroColor("?sbColorOnPrimary", false),
        activeBackgroundColor = GalleroColor("?sbColorWarning", false),
        activeForegroundColor = GalleroColor("#1C1B1F", false)
    ),
    /**
     * Zoom button appearance.
     */
    var zoomButton: RoundButton = RoundButton(
        visible = true,
        backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        foregroundColor = GalleroColor("?sbColorOnPrimary", false),
        activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
    ),
    /**
     * Flip camera button appearance.
     */
    var flipCameraButton: RoundButton = RoundButton(
        visible = true,
        backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        foregroundColor = GalleroColor("?sbColorOnPrimary", false),
        activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
    )
) : Parcelable {
    // Missing keys fall back to the default button appearances
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("flashButton")) RoundButton(source["flashButton"] as Map<String, Any?>) else RoundButton(
            visible = true,
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            foregroundColor = GalleroColor("?sbColorOnPrimary", false),
            activeBackgroundColor = GalleroColor("?sbColorWarning", false),
            activeForegroundColor = GalleroColor("#1C1B1F", false)
        ),
        if (source.containsKey("zoomButton")) RoundButton(source["zoomButton"] as Map<String, Any?>) else RoundButton(
            visible = true,
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            foregroundColor = GalleroColor("?sbColorOnPrimary", false),
            activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
        ),
        if (source.containsKey("flipCameraButton")) RoundButton(source["flipCameraButton"] as Map<String, Any?>) else RoundButton(
            visible = true,
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            foregroundColor = GalleroColor("?sbColorOnPrimary", false),
            activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
        )
    )

    /**
     * Goes through toMap and the map constructor, so an absent key gets its default, while a key
     * holding null or a non-map value fails the cast.
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Nests each button's own toJson output under the key the map constructor reads, so the zoom
     * button's object lands under "zoomButton".
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("flashButton", flashButton.toJson())
        put("zoomButton", zoomButton.toJson())
        put("flipCameraButton", flipCameraButton.toJson())
    }

    /**
     * default() builds a new instance on each call, so changing its var fields does not affect
     * other callers.
     */
    companion object {
        /**
         * Returns default ActionBarConfiguration object
         */
        @JvmStatic
        fun default(): ActionBarConfiguration = ActionBarConfiguration()
    }
}
