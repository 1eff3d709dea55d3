/*
 * Holds an alert dialog's title, subtitle, three colors and two buttons, and converts them to and
 * from a string-keyed map, a JSONObject and an Android Parcel. The map constructor uses the same
 * theme-reference defaults as the primary constructor when title, subtitle or a color key is
 * absent. It requires okButton and cancelButton; getValue throws if either is missing.
 * writeToParcel and CREATOR must keep the same seven-field order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONObject

data class GalleroAlertDialog(
    var title: StyledText = StyledText(
        text = "Title",
        color = GalleroColor("?sbColorOnSurface", false),
    ),
    var subtitle: StyledText = StyledText(
        text = "Standard explanation message text.",
        color = GalleroColor("?sbColorOnSurfaceVariant", false),
    ),
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var okButton: ButtonConfiguration,
    var cancelButton: ButtonConfiguration,
) : Parcelable {

    /**
     * Map colors are read with isArgb false, so a nine-character RGBA hex is reordered to the ARGB
     * form kept inside GalleroColor. For example, "#11223344" becomes "#44112233". Seven-character
     * hex and "?" references pass unchanged.
     */
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) {
            StyledText(source["title"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "Title",
                color = GalleroColor("?sbColorOnSurface", false),
            )
        },
        subtitle = if (source.containsKey("subtitle")) {
            StyledText(source["subtitle"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "Standard explanation message text.",
                color = GalleroColor("?sbColorOnSurfaceVariant", false),
            )
        },
        sheetColor = if (source.containsKey("sheetColor")) {
            GalleroColor(source["sheetColor"] as String, false)
        } else {
            GalleroColor("?sbColorSurface", false)
        },
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) {
            GalleroColor(source["modalOverlayColor"] as String, false)
        } else {
            GalleroColor("?sbColorModalOverlay", false)
        },
        dividerColor = if (source.containsKey("dividerColor")) {
            GalleroColor(source["dividerColor"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        okButton = ButtonConfiguration(source.getValue("okButton") as Map<String, Any?>),
        cancelButton = ButtonConfiguration(source.getValue("cancelButton") as Map<String, Any?>)
    )

    /**
     * Goes through toMap and the map constructor, so the same defaults and required keys apply.
     */
    constructor(json: JSONObject) : this(
        toMap(json)
    )

    /**
     * Each GalleroColor.toJson turns ARGB back into RGBA, so "#44112233" is written as "#11223344"
     * and the result can be read again by the map constructor.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("title", title.toJson())
            put("subtitle", subtitle.toJson())
            put("sheetColor", sheetColor.toJson())
            put("modalOverlayColor", modalOverlayColor.toJson())
            put("dividerColor", dividerColor.toJson())
            put("okButton", okButton.toJson())
            put("cancelButton", cancelButton.toJson())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nested object writes its own fields in turn, and createFromParcel reads them back
     * positionally in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        title.writeToParcel(out, flags)
        subtitle.writeToParcel(out, flags)
        sheetColor.writeToParcel(out, flags)
        modalOverlayColor.writeToParcel(out, flags)
        dividerColor.writeToParcel(out, flags)
        okButton.writeToParcel(out, flags)
        cancelButton.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalleroAlertDialog> =
            object : Parcelable.Creator<GalleroAlertDialog> {
                // GalleroColor's CREATOR passes the stored ARGB string to the single-argument
                // constructor, so no RGBA reordering is applied a second time.
                override fun createFromParcel(parcel: Parcel) =
                    GalleroAlertDialog(
                        StyledText.CREATOR.createFromParcel(parcel),
                        StyledText.CREATOR.createFromParcel(parcel),
                        GalleroColor.CREATOR.createFromParcel(parcel),
                        GalleroColor.CREATOR.createFromParcel(parcel),
                        GalleroColor.CREATOR.createFromParcel(parcel),
                        ButtonConfiguration.CREATOR.createFromParcel(parcel),
                        ButtonConfiguration.CREATOR.createFromParcel(parcel),
                    )

                override fun newArray(size: Int): Array<GalleroAlertDialog?> =
                    arrayOfNulls(size)
            }
    }
}
