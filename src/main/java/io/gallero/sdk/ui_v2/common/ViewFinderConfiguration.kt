/*
 * Describes the view finder and converts it to and from maps and JSON; @Parcelize generates the
 * parcel code. The map constructor restates every default instead of calling this(). A changed
 * parameter default must therefore be changed there too, or a map without that key will differ
 * from the no-argument constructor.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration of the view finder drawn over the camera preview.
 */
@Parcelize
data class ViewFinderConfiguration(
    /**
     * Whether the view finder is shown.
     */
    var visible: Boolean = true,
    /**
     * The style of the finder frame.
     */
    var style: FinderStyle = FinderCorneredStyle(),
    /**
     * The color of the overlay around the finder.
     */
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    /**
     * The width to height ratio of the finder.
     */
    var aspectRatio: AspectRatio = AspectRatio()
) : Parcelable {

    /**
     * A present "visible" must be a Boolean and a present "backgroundColor" a string; other types,
     * or null, make the cast throw.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("visible")) source["visible"] as Boolean else true,
        if (source.containsKey("style")) FinderStyle(source["style"] as Map<String, Any?>) else FinderCorneredStyle(),
        if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false)
        else GalleroColor("?sbColorSurfaceLow", false),
        if (source.containsKey("aspectRatio")) AspectRatio(source["aspectRatio"] as Map<String, Any?>) else AspectRatio()
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes all four keys, defaults included.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("style", style.toJson())
        put("backgroundColor", backgroundColor.toJson())
        put("aspectRatio", aspectRatio.toJson())
    }

    companion object {
        @JvmStatic
        fun default(): ViewFinderConfiguration = ViewFinderConfiguration()
    }
}
