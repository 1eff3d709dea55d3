/*
 * Configures the title, subtitle and two buttons of the mapping error state, and converts them to
 * and from maps, JSON and parcels. Each default names a localization text or palette color by "?"
 * plus its property name. The map constructor starts from the defaults and overwrites only the
 * keys present. toJson always writes all four keys, and the parcel layout is the four nested
 * objects in a fixed order.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

/**
 * What the info dialog shows when mapping a barcode failed.
 */
data class BarcodeItemErrorState(
    var title: StyledText = StyledText(
        text = "?barcodeInfoMappingErrorStateTitle",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    var subtitle: StyledText = StyledText(
        text = "?barcodeInfoMappingErrorStateSubtitle",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
    var retryButton: ButtonConfiguration = ButtonConfiguration(
        text = "?barcodeInfoMappingErrorStateRetryButton",
        background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
        foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
    ),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        text = "?barcodeInfoMappingErrorStateCancelButton",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
        foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
    )
) : Parcelable {

    /**
     * Each absent key keeps its default.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this() {
        // A present key must hold a map; a null or any other value makes the cast throw. Unknown
        // keys are ignored.
        if (source.containsKey("title")) title = StyledText(source["title"] as Map<String, Any?>)
        if (source.containsKey("subtitle")) subtitle = StyledText(source["subtitle"] as Map<String, Any?>)
        if (source.containsKey("retryButton")) retryButton = ButtonConfiguration(source["retryButton"] as Map<String, Any?>)
        if (source.containsKey("cancelButton")) cancelButton = ButtonConfiguration(source["cancelButton"] as Map<String, Any?>)
    }

    /**
     * The JSON is turned into a map first, so both paths share the same key handling.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes all four entries, defaults included, under the keys the map constructor reads.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("title", title.toJson())
        put("subtitle", subtitle.toJson())
        put("retryButton", retryButton.toJson())
        put("cancelButton", cancelButton.toJson())
    }

    /**
     * Zero, because the contents hold no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Written inline, in the order CREATOR reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No null markers are written, so none of the four may be null. A new field must be added
        // at the same position here and in createFromParcel.
        title.writeToParcel(parcel, flags)
        subtitle.writeToParcel(parcel, flags)
        retryButton.writeToParcel(parcel, flags)
        cancelButton.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeItemErrorState> = object : Parcelable.Creator<BarcodeItemErrorState> {
            // Reads the four objects in the order writeToParcel wrote them and passes them
            // positionally to the primary constructor.
            override fun createFromParcel(parcel: Parcel) = BarcodeItemErrorState(
                StyledText.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                ButtonConfiguration.CREATOR.createFromParcel(parcel),
                ButtonConfiguration.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<BarcodeItemErrorState>(size)
        }
    }
}
