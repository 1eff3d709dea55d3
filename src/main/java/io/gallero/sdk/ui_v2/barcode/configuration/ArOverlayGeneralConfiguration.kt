/*
 * Holds the general settings of the barcode AR overlay and converts them between a keyed map or
 * JSON object, JSON output, and an Android Parcel. The map constructor reads each key through its
 * own helper. When a key is absent, the helper falls back to the same default the primary
 * constructor uses. toJson writes every field under the keys the map constructor reads, so its
 * output can be read back. writeToParcel and Creator.createFromParcel must visit the six fields in
 * the same order, because a Parcel stores no field names.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

data class ArOverlayGeneralConfiguration(
    var visible: Boolean = false,
    var counterBadge: BadgeStyle = defaultCounterBadge(),
    var automaticSelectionEnabled: Boolean = false,
    var barcodeItemInfoPosition: BarcodeItemInfoPosition = BarcodeItemInfoPosition.BELOW,
    var polygon: ArOverlayPolygonConfiguration = defaultPolygon(),
    var barcodeItemConfiguration: BarcodeItemConfiguration = defaultBarcodeItemConfiguration()
) : Parcelable {

    /**
     * Rebuilds an instance by reading values in the order writeToParcel wrote them: flag, badge,
     * flag, position name, polygon, item configuration. Each nested type reads its own section of
     * the parcel.
     */
    class Creator : Parcelable.Creator<ArOverlayGeneralConfiguration> {
        override fun createFromParcel(parcel: Parcel): ArOverlayGeneralConfiguration {
            return ArOverlayGeneralConfiguration(
                visible = parcel.readInt() != 0,
                counterBadge = BadgeStyle.CREATOR.createFromParcel(parcel),
                automaticSelectionEnabled = parcel.readInt() != 0,
                barcodeItemInfoPosition = BarcodeItemInfoPosition.valueOf(parcel.readString()!!),
                polygon = ArOverlayPolygonConfiguration.CREATOR.createFromParcel(parcel),
                barcodeItemConfiguration = BarcodeItemConfiguration.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ArOverlayGeneralConfiguration?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where the Parcelable machinery
         * looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ArOverlayGeneralConfiguration> = Creator()

        /**
         * Returns an instance with every field at its constructor default.
         */
        @JvmStatic
        fun default_() = ArOverlayGeneralConfiguration()

        /**
         * Each of these builders constructs new objects per call, so two default instances do not
         * share nested objects.
         */
        private fun defaultCounterBadge() = BadgeStyle(
            background = BackgroundStyle(),
            foregroundColor = GalleroColor("?sbColorOnSurface", false)
        )
        private fun defaultPolygon() = ArOverlayPolygonConfiguration(
            true,
            PolygonStyle(),
            PolygonStyle()
        )
        private fun defaultBarcodeItemConfiguration() = BarcodeItemConfiguration(
            true,
            StyledText(
                text = "BARCODE_TITLE",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            StyledText(
                text = "BARCODE_SUBTITLE",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            StyledText(
                text = "BARCODE_TITLE",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            StyledText(
                text = "BARCODE_SUBTITLE",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            PolygonStyle(
                GalleroColor("?sbColorPositive", false),
                GalleroColor("?sbColorPositive", false),
                1.0,
                5.0
            ),
            PolygonStyle(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorSurface", false),
                1.0,
                5.0
            )
        )

        /**
         * Only a missing key gives false. A key that is present with a null or non-Boolean value
         * makes the cast throw.
         */
        private fun ArOverlayGeneralConfiguration.Companion.mapVisible(source: Map<String, Any?>): Boolean = if (source.containsKey("visible")) {
            source["visible"] as Boolean
        } else false

        /**
         * The nested value must itself be a map, which is handed to BadgeStyle's map constructor;
         * a value of any other type makes the cast throw.
         */
        private fun ArOverlayGeneralConfiguration.Companion.mapCounterBadge(source: Map<String, Any?>): BadgeStyle = if (source.containsKey("counterBadge")) {
            BadgeStyle(source["counterBadge"] as Map<String, Any?>)
        } else defaultCounterBadge()

        private fun ArOverlayGeneralConfiguration.Companion.mapAutomaticSelectionEnabled(source: Map<String, Any?>): Boolean = if (source.containsKey("automaticSelectionEnabled")) {
            source["automaticSelectionEnabled"] as Boolean
        } else false

        private fun ArOverlayGeneralConfiguration.Companion.mapBarcodeItemInfoPosition(source: Map<String, Any?>): BarcodeItemInfoPosition = if (source.containsKey("barcodeItemInfoPosition")) {
            BarcodeItemInfoPosition.fromJson(source["barcodeItemInfoPosition"] as String)
        } else BarcodeItemInfoPosition.BELOW

        private fun ArOverlayGeneralConfiguration.Companion.mapPolygon(source: Map<String, Any?>): ArOverlayPolygonConfiguration = if (source.containsKey("polygon")) {
            ArOverlayPolygonConfiguration(source["polygon"] as Map<String, Any?>)
        } else defaultPolygon()

        private fun ArOverlayGeneralConfiguration.Companion.mapBarcodeItemConfiguration(source: Map<String, Any?>): BarcodeItemConfiguration = if (source.containsKey("barcodeItemConfiguration")) {
            BarcodeItemConfiguration(source["barcodeItemConfiguration"] as Map<String, Any?>)
        } else defaultBarcodeItemConfiguration()
    }

    /**
     * Each helper looks up its own key in the same map, so missing keys simply yield defaults. For
     * example, an empty map produces the same settings as default_().
     */
    constructor(source: Map<String, Any?>) : this(
        mapVisible(source),
        mapCounterBadge(source),
        mapAutomaticSelectionEnabled(source),
        mapBarcodeItemInfoPosition(source),
        mapPolygon(source),
        mapBarcodeItemConfiguration(source)
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Uses the same six keys the map constructor reads, with the nested objects and the position
     * written through their own toJson.
     */
    fun toJson() = JSONObject().apply {
        put("visible", visible)
        put("counterBadge", counterBadge.toJson())
        put("automaticSelectionEnabled", automaticSelectionEnabled)
        put("barcodeItemInfoPosition", barcodeItemInfoPosition.toJson())
        put("polygon", polygon.toJson())
        put("barcodeItemConfiguration", barcodeItemConfiguration.toJson())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as 1 or 0 and read back as true when nonzero. Keep this sequence in
        // step with Creator, or later fields will be read from the wrong bytes.
        parcel.writeInt(if (visible) 1 else 0)
        counterBadge.writeToParcel(parcel, flags)
        parcel.writeInt(if (automaticSelectionEnabled) 1 else 0)
        parcel.writeString(barcodeItemInfoPosition.name)
        polygon.writeToParcel(parcel, flags)
        barcodeItemConfiguration.writeToParcel(parcel, flags)
    }
}
