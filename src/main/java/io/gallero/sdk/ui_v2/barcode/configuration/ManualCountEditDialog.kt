/*
 * Describes the look and text of a dialog for editing a manual count: sheet, divider and overlay
 * colors, title and info text, update and cancel buttons, and a clear-text icon. Each of the eight
 * fields has a built-in default, so the no-argument form and default() give the stock look. Values
 * can come from a map or a JSONObject, where any missing key takes that same default, and toJson
 * writes all eight back under matching keys. The class is also Parcelable: writeToParcel and the
 * CREATOR must agree on one fixed field order, so adding, removing or reordering a field means
 * editing the constructor, the map constructor, toJson and both parcel methods together.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

/**
 * All properties are mutable vars, so one instance can be changed in place after it is built;
 * data-class equality and copy cover all eight.
 */
data class ManualCountEditDialog(
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var title: StyledText = StyledText(
        text = "Update count",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    var info: StyledText = StyledText(
        text = "Adjust the number of items you scanned.",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
    var updateButton: ButtonConfiguration = ButtonConfiguration(
        true,
        text = "Update",
        background = BackgroundStyle(
            fillColor = GalleroColor("?sbColorPrimary", false),
            strokeColor = GalleroColor("?sbColorPrimary", false),
            strokeWidth = 1.0
        ),
        foreground = ForegroundStyle(
            false,
            color = GalleroColor("?sbColorOnPrimary", false),
            false
        )
    ),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        true,
        text = "Cancel",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            strokeWidth = 1.0
        ),
        foreground = ForegroundStyle(
            false,
            color = GalleroColor("?sbColorPrimary", false),
            false
        )
    ),
    var clearTextButton: IconStyle = IconStyle(
        true,
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
) : Parcelable {

    companion object {
        /**
         * Exposed as a static method for Java callers; it returns a new instance each call, so
         * changes to one result never reach another.
         */
        @JvmStatic
        fun default() = ManualCountEditDialog()

        @JvmField
        val CREATOR: Parcelable.Creator<ManualCountEditDialog> =
            object : Parcelable.Creator<ManualCountEditDialog> {
                // Positional arguments follow the declaration order, which must match the write
                // order in writeToParcel; the non-null assertion throws if a null was read for any
                // slot.
                override fun createFromParcel(parcel: Parcel) =
                    ManualCountEditDialog(
                        parcel.readParcelable(ManualCountEditDialog::class.java.classLoader)!!,
                        parcel.readParcelable(ManualCountEditDialog::class.java.classLoader)!!,
                        parcel.readParcelable(ManualCountEditDialog::class.java.classLoader)!!,
                        parcel.readParcelable(ManualCountEditDialog::class.java.classLoader)!!,
                        parcel.readParcelable(ManualCountEditDialog::class.java.classLoader)!!,
                        parcel.readParcelable(ManualCountEditDialog::class.java.classLoader)!!,
                        parcel.readParcelable(ManualCountEditDialog::class.java.classLoader)!!,
                        parcel.readParcelable(ManualCountEditDialog::class.java.classLoader)!!,
                    )

                // Array slots start as null until the parcel machinery fills them.
                override fun newArray(size: Int): Array<ManualCountEditDialog?> = arrayOfNulls(size)
            }
    }

    // For each key, a present entry is converted and an absent one falls back to the same default
    // as the primary constructor, so an empty map yields default(). A key present with a null or
    // wrongly typed value makes the cast throw instead of falling back; colors must be plain
    // strings, while the other fields must be nested maps handed to their own map constructors.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        sheetColor = if (source.containsKey("sheetColor"))
            GalleroColor(source["sheetColor"] as String, false)
        else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor"))
            GalleroColor(source["dividerColor"] as String, false)
        else GalleroColor("?sbColorOutline", false),
        modalOverlayColor = if (source.containsKey("modalOverlayColor"))
            GalleroColor(source["modalOverlayColor"] as String, false)
        else GalleroColor("?sbColorModalOverlay", false),
        title = if (source.containsKey("title"))
            StyledText(source["title"] as Map<String, Any?>)
        else StyledText(
            text = "Update count",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        info = if (source.containsKey("info"))
            StyledText(source["info"] as Map<String, Any?>)
        else StyledText(
            text = "Adjust the number of items you scanned.",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        updateButton = if (source.containsKey("updateButton"))
            ButtonConfiguration(source["updateButton"] as Map<String, Any?>)
        else ButtonConfiguration(
            true,
            text = "Update",
            background = BackgroundStyle(
                fillColor = GalleroColor("?sbColorPrimary", false),
                strokeColor = GalleroColor("?sbColorPrimary", false),
                strokeWidth = 1.0
            ),
            foreground = ForegroundStyle(
                false,
                color = GalleroColor("?sbColorOnPrimary", false),
                false
            )
        ),
        cancelButton = if (source.containsKey("cancelButton"))
            ButtonConfiguration(source["cancelButton"] as Map<String, Any?>)
        else ButtonConfiguration(
            true,
            text = "Cancel",
            background = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                strokeWidth = 1.0
            ),
            foreground = ForegroundStyle(
                false,
                color = GalleroColor("?sbColorPrimary", false),
                false
            )
        ),
        clearTextButton = if (source.containsKey("clearTextButton"))
            IconStyle(source["clearTextButton"] as Map<String, Any?>)
        else IconStyle(
            true,
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
    )

    // Converts the JSON to a map first, so it follows exactly the missing-key and type rules of
    // the map constructor.
    constructor(json: JSONObject) : this(json.toMap())

    // Always writes all eight keys, even when a value still equals its default, using each field's
    // own toJson for the nested value.
    fun toJson() = JSONObject().apply {
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("title", title.toJson())
        put("info", info.toJson())
        put("updateButton", updateButton.toJson())
        put("cancelButton", cancelButton.toJson())
        put("clearTextButton", clearTextButton.toJson())
    }

    // Zero reports that the parcel holds no file descriptors or other special contents.
    override fun describeContents(): Int = 0

    // Writes the fields in the exact order createFromParcel reads them back; a mismatch would hand
    // a value to the wrong constructor parameter.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(sheetColor, flags)
        parcel.writeParcelable(dividerColor, flags)
        parcel.writeParcelable(modalOverlayColor, flags)
        parcel.writeParcelable(title, flags)
        parcel.writeParcelable(info, flags)
        parcel.writeParcelable(updateButton, flags)
        parcel.writeParcelable(cancelButton, flags)
        parcel.writeParcelable(clearTextButton, flags)
    }
}
