/*
 * Holds the look of one barcode item in a selected and a deselected state: whether its image
 * shows, title and subtitle text styles, and background polygon styles. Values can come from
 * defaults, from a map or JSON object read key by key, or from a Parcel. toJson writes every field
 * back under the same keys the map constructor reads. writeToParcel and CREATOR move the values
 * between Android components by position, so both must keep the same field order.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

data class BarcodeItemConfiguration(
    var imageVisible: Boolean = true,
    var titleSelected: StyledText = StyledText(
        text = "BARCODE_TITLE",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    var subtitleSelected: StyledText = StyledText(
        text = "BARCODE_SUBTITLE",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
    var titleDeselected: StyledText = StyledText(
        text = "BARCODE_TITLE",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    var subtitleDeselected: StyledText = StyledText(
        text = "BARCODE_SUBTITLE",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
    var backgroundSelected: PolygonStyle = PolygonStyle(
        fillColor = GalleroColor("?sbColorPositive", false),
        strokeColor = GalleroColor("?sbColorPositive", false),
        strokeWidth = 0.0,
        cornerRadius = 10.0,
    ),
    var backgroundDeselected: PolygonStyle = PolygonStyle(
        fillColor = GalleroColor("?sbColorSurface", false),
        strokeColor = GalleroColor("?sbColorSurface", false),
        strokeWidth = 0.0,
        cornerRadius = 10.0,
    ),

    ) : Parcelable {

    /**
     * Every call builds a new instance with all defaults, so callers can change its var fields
     * without affecting one another.
     */
    companion object {
        @JvmStatic
        fun default(): BarcodeItemConfiguration {
            return BarcodeItemConfiguration()
        }

        /**
         * The field is exposed as a static Java field so Android's Parcel code can find it when
         * rebuilding an instance.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeItemConfiguration> =
            object : Parcelable.Creator<BarcodeItemConfiguration> {
                override fun createFromParcel(parcel: Parcel): BarcodeItemConfiguration {
                    // Reads the seven values in the exact order writeToParcel writes them, and any
                    // nonzero int reads as true. The !! throws if a nested style comes back null.
                    return BarcodeItemConfiguration(
                        parcel.readInt() != 0,
                        parcel.readParcelable(BarcodeItemConfiguration::class.java.classLoader)!!,
                        parcel.readParcelable(BarcodeItemConfiguration::class.java.classLoader)!!,
                        parcel.readParcelable(BarcodeItemConfiguration::class.java.classLoader)!!,
                        parcel.readParcelable(BarcodeItemConfiguration::class.java.classLoader)!!,
                        parcel.readParcelable(BarcodeItemConfiguration::class.java.classLoader)!!,
                        parcel.readParcelable(BarcodeItemConfiguration::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int): Array<BarcodeItemConfiguration?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Only keys that are absent fall back to defaults. A key that is present is cast directly, so
     * a null or wrong-typed value throws. For example, {"imageVisible": false} yields imageVisible
     * false with all six styles at their defaults. These fallbacks repeat the primary
     * constructor's defaults, so a change to one must be made in both.
     */
    constructor(source: Map<String, Any?>) : this(
        imageVisible = if (source.containsKey("imageVisible")) source["imageVisible"] as Boolean else true,
        titleSelected = if (source.containsKey("titleSelected")) {
            StyledText(source["titleSelected"] as Map<String, Any?>)
        } else { StyledText(
            text = "BARCODE_TITLE",
            color = GalleroColor("?sbColorOnSurface", false)
        ) },
        subtitleSelected = if (source.containsKey("subtitleSelected")) {
            StyledText(source["subtitleSelected"] as Map<String, Any?>)
        } else { StyledText(
            text = "BARCODE_SUBTITLE",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ) },
        titleDeselected = if (source.containsKey("titleDeselected")) {
            StyledText(source["titleDeselected"] as Map<String, Any?>)
        } else { StyledText(
            text = "BARCODE_TITLE",
            color = GalleroColor("?sbColorOnSurface", false)
        ) },
        subtitleDeselected = if (source.containsKey("subtitleDeselected")) {
            StyledText(source["subtitleDeselected"] as Map<String, Any?>)
        } else { StyledText(
            text = "BARCODE_SUBTITLE",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ) },
        backgroundSelected = if (source.containsKey("backgroundSelected")) {
            PolygonStyle(source["backgroundSelected"] as Map<String, Any?>)
        } else { PolygonStyle(
            fillColor = GalleroColor("?sbColorPositive", false),
            strokeColor = GalleroColor("?sbColorPositive", false),
            strokeWidth = 0.0,
            cornerRadius = 10.0
        ) },
        backgroundDeselected = if (source.containsKey("backgroundDeselected")) {
            PolygonStyle(source["backgroundDeselected"] as Map<String, Any?>)
        } else { PolygonStyle(
            fillColor = GalleroColor("?sbColorSurface", false),
            strokeColor = GalleroColor("?sbColorSurface", false),
            strokeWidth = 0.0,
            cornerRadius = 10.0
        ) },
    )

    /**
     * Converts the object with toMap and delegates to the map constructor, so the same key and
     * cast rules apply.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes all seven keys whatever their values, with each nested style serialised by its own
     * toJson, so the result can be read back by the JSON constructor.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("imageVisible", this.imageVisible)
        json.put("titleSelected", this.titleSelected.toJson())
        json.put("subtitleSelected", this.subtitleSelected.toJson())
        json.put("titleDeselected", this.titleDeselected.toJson())
        json.put("subtitleDeselected", this.subtitleDeselected.toJson())
        json.put("backgroundSelected", this.backgroundSelected.toJson())
        json.put("backgroundDeselected", this.backgroundDeselected.toJson())
        return json
    }

    /**
     * Returns 0, meaning the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: android.os.Parcel,
        flags: Int
    ) {
        // The flag is stored as 1 or 0 to match the readInt() != 0 test in createFromParcel.
        out.writeInt(if (imageVisible) 1 else 0)
        // The six styles follow in a fixed order that createFromParcel reads back by position, so
        // reordering either side scrambles the fields or throws.
        out.writeParcelable(this.titleSelected, flags)
        out.writeParcelable(this.subtitleSelected, flags)
        out.writeParcelable(this.titleDeselected, flags)
        out.writeParcelable(this.subtitleDeselected, flags)
        out.writeParcelable(this.backgroundSelected, flags)
        out.writeParcelable(this.backgroundDeselected, flags)
    }
}
