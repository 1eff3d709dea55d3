/*
 * Holds the look and behaviour settings for a barcode list sheet: colours, texts, three buttons, a
 * placeholder for the empty list, and swipe-to-delete. An instance can be built from the Kotlin
 * defaults, from a JSON object (converted to a map first), or from a Parcel. It can be written
 * back out with toJson or writeToParcel. The map constructor repeats every default from the
 * primary constructor, so changing a default means editing both places. Parcel reading and writing
 * depend on one fixed field order shared by Creator.createFromParcel and writeToParcel.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONException
import org.json.JSONObject

/**
 * Configuration properties for the barcode list sheet UI.
 */
data class SheetContent(
    /**
     * Background color of the sheet UI.
     */
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    /**
     * Divider color of the sheet.
     */
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    /**
     * If enabled, the end user can manually increase/decrease the count of barcodes.
     */
    var manualCountChangeEnabled: Boolean = true,
    /**
     * Outline color for manual count change buttons.
     */
    var manualCountOutlineColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    /**
     * Color for manual count change buttons.
     */
    var manualCountChangeColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    /**
     * Title on top of the opened UI.
     */
    var title: StyledText = StyledText(text = "%d items", color = GalleroColor("?sbColorOnSurface", false)),
    /**
     * Configuration of the "Clear All" button.
     */
    var clearAllButton: ButtonConfiguration =
        ButtonConfiguration(
            true,
            "Clear all",
            BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                1.0
            ),
            ForegroundStyle(
                false,
                GalleroColor("?sbColorOnSurface", false),
                false
            )
        ),
    /**
     * Style for the title (first row of text) of the barcodes in the list.
     */
    var barcodeItemTitle: StyledText = StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
    /**
     * Style for the subtitle (second row of text) of the barcodes in the list.
     */
    var barcodeItemSubtitle: StyledText = StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    /**
     * If visible, the matching image of the barcode will be shown.
     */
    var barcodeItemImageVisible: Boolean = true,
    /**
     * Configuration of the "Submit" button.
     */
    var submitButton: ButtonConfiguration =
        ButtonConfiguration(
            true,
            "Submit",
            BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                1.0
            ),
            ForegroundStyle(
                false,
                GalleroColor("?sbColorOnSurface", false),
                false
            )
        ),
    /**
     * Start scanning button configuration.
     */
    var startScanningButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "Start scanning",
        BackgroundStyle(
            GalleroColor("?sbColorPrimary", false),
            GalleroColor("?sbColorPrimary", false),
            1.0
        ),
        ForegroundStyle(
            true,
            GalleroColor("?sbColorOnPrimary", false),
            false
        )
    ),
    /**
     * Title for the placeholder UI.
     */
    var placeholderTitle: StyledText = StyledText(text = "No barcodes here!", color = GalleroColor("?sbColorOnSurface", false)),
    /**
     * Subtitle for the placeholder UI.
     */
    var placeholderSubtitle: StyledText = StyledText(text = "The barcode list is currently empty. Close this sheet and scan your items to add them.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    /**
     * Icon background color for the placeholder UI.
     */
    var placeholderIconBackground: GalleroColor = GalleroColor("?sbColorOutline", false),
    /**
     * Icon style for the placeholder UI.
     */
    var placeholderIcon: IconStyle = IconStyle(
        true,
        GalleroColor("?sbColorOnSurface", false)
    ),
    /**
     * Configuration of the "Swipe to Delete" mode.
     */
    var swipeToDelete: SwipeToDelete = SwipeToDelete(
        true,
        GalleroColor("?sbColorNegative", false),
        GalleroColor("?sbColorOnPrimary", false)
    )
) : Parcelable {

    // CREATOR must be a static field, which @JvmField provides, because Android's Parcelable
    // machinery looks it up by that name on the class. default() gives Java callers a static way
    // to get an instance where every property takes its declared default.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SheetContent> = Creator()

        @JvmStatic
        fun default() = SheetContent()
    }

    // A Parcel carries no field names, so fields are read back purely by position. This reader
    // must consume values in exactly the order writeToParcel produces them. Swapping any two lines
    // shifts every later field and fails at a cast or a non-null check.
    class Creator : Parcelable.Creator<SheetContent> {
        /**
         * Each nested object is read with SheetContent's class loader so its concrete class can be
         * resolved. The !! turns a null written for that slot into a NullPointerException.
         * Booleans come back from ints, where any non-zero value is true. swipeToDelete is read
         * through the kotlinx.parcelize creator directly, with no class header, because
         * writeToParcel writes it by calling its writeToParcel instead of writeParcelable.
         */
        override fun createFromParcel(parcel: Parcel) = SheetContent(
            sheetColor = parcel.readParcelable<GalleroColor>(SheetContent::class.java.classLoader)!!,
            dividerColor = parcel.readParcelable<GalleroColor>(SheetContent::class.java.classLoader)!!,
            manualCountChangeEnabled = parcel.readInt() != 0,
            manualCountOutlineColor = parcel.readParcelable<GalleroColor>(SheetContent::class.java.classLoader)!!,
            manualCountChangeColor = parcel.readParcelable<GalleroColor>(SheetContent::class.java.classLoader)!!,
            title = parcel.readParcelable<StyledText>(SheetContent::class.java.classLoader)!!,
            clearAllButton = parcel.readParcelable<ButtonConfiguration>(SheetContent::class.java.classLoader)!!,
            barcodeItemTitle = parcel.readParcelable<StyledText>(SheetContent::class.java.classLoader)!!,
            barcodeItemSubtitle = parcel.readParcelable<StyledText>(SheetContent::class.java.classLoader)!!,
            barcodeItemImageVisible = parcel.readInt() != 0,
            submitButton = parcel.readParcelable<ButtonConfiguration>(SheetContent::class.java.classLoader)!!,
            startScanningButton = parcel.readParcelable<ButtonConfiguration>(SheetContent::class.java.classLoader)!!,
            placeholderTitle = parcel.readParcelable<StyledText>(SheetContent::class.java.classLoader)!!,
            placeholderSubtitle = parcel.readParcelable<StyledText>(SheetContent::class.java.classLoader)!!,
            placeholderIconBackground = parcel.readParcelable<GalleroColor>(SheetContent::class.java.classLoader)!!,
            placeholderIcon = parcel.readParcelable<IconStyle>(SheetContent::class.java.classLoader)!!,
            swipeToDelete = parcelableCreator<SwipeToDelete>().createFromParcel(parcel)
        )

        /**
         * Returns an array of the requested size filled with nulls, for the framework to populate
         * when unparcelling arrays of this type.
         */
        override fun newArray(size: Int) = arrayOfNulls<SheetContent>(size)
    }

    // Converts the JSON object with toMap and hands the result to the map constructor, so key
    // handling and defaults are decided there.
    @Throws(JSONException::class)
    @JvmOverloads constructor(json: JSONObject) : this(json.toMap())

    // Each property is read only if its key is present, otherwise it gets the same default as the
    // primary constructor. For example, {"manualCountChangeEnabled": false} yields false for that
    // flag and defaults for the other sixteen properties. Because containsKey is used, a key
    // present with a null value is not treated as missing, and the cast then throws. A value of
    // the wrong type throws ClassCastException. Colour keys must hold strings, and the nested keys
    // must hold maps that are passed to that type's own map constructor.
    @JvmOverloads constructor(map: Map<String, Any?>) : this(
        sheetColor = if (map.containsKey("sheetColor")) GalleroColor(map["sheetColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (map.containsKey("dividerColor")) GalleroColor(map["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        manualCountChangeEnabled = if(map.containsKey("manualCountChangeEnabled")) map["manualCountChangeEnabled"] as Boolean else true,
        manualCountOutlineColor = if (map.containsKey("manualCountOutlineColor")) GalleroColor(map["manualCountOutlineColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        manualCountChangeColor = if (map.containsKey("manualCountChangeColor")) GalleroColor(map["manualCountChangeColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        title = if (map.containsKey("title")) StyledText(map["title"] as Map<String, Any?>) else StyledText(text = "%d items", color = GalleroColor("?sbColorOnSurface", false)),
        clearAllButton = if (map.containsKey("clearAllButton")) ButtonConfiguration(map["clearAllButton"] as Map<String, Any?>) else ButtonConfiguration(
            true,
            "Clear all",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
        ),
        barcodeItemTitle = if (map.containsKey("barcodeItemTitle")) StyledText(map["barcodeItemTitle"] as Map<String, Any?>) else StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
        barcodeItemSubtitle = if (map.containsKey("barcodeItemSubtitle")) StyledText(map["barcodeItemSubtitle"] as Map<String, Any?>) else StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        barcodeItemImageVisible = if(map.containsKey("barcodeItemImageVisible")) map["barcodeItemImageVisible"] as Boolean else true,
        submitButton = if (map.containsKey("submitButton")) ButtonConfiguration(map["submitButton"] as Map<String, Any?>) else ButtonConfiguration(
            true,
            "Submit",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
        ),
        startScanningButton = if (map.containsKey("startScanningButton")) ButtonConfiguration(map["startScanningButton"] as Map<String, Any?>) else ButtonConfiguration(
            true,
            "Start scanning",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        placeholderTitle = if (map.containsKey("placeholderTitle")) StyledText(map["placeholderTitle"] as Map<String, Any?>) else StyledText(text = "No barcodes here!", color = GalleroColor("?sbColorOnSurface", false)),
        placeholderSubtitle = if (map.containsKey("placeholderSubtitle")) StyledText(map["placeholderSubtitle"] as Map<String, Any?>) else StyledText(text = "The barcode list is currently empty. Close this sheet and scan your items to add them.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        placeholderIconBackground = if (map.containsKey("placeholderIconBackground")) GalleroColor(map["placeholderIconBackground"] as String, false) else GalleroColor("?sbColorOutline", false),
        placeholderIcon = if (map.containsKey("placeholderIcon")) IconStyle(map["placeholderIcon"] as Map<String, Any?>) else IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
        swipeToDelete = if (map.containsKey("swipeToDelete")) SwipeToDelete(map["swipeToDelete"] as Map<String, Any?>) else SwipeToDelete(true, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false))
    )

    // Writes all seventeen properties under the same key names the map constructor reads. Nested
    // values are produced by each type's own toJson, and the two flags go in as plain JSON
    // booleans.
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        // A new object is built on every call, so callers may modify the result without affecting
        // this instance.
        val result = JSONObject()
        result.put("sheetColor", this.sheetColor.toJson())
        result.put("dividerColor", this.dividerColor.toJson())
        // Stored as a JSON boolean, matching the Boolean cast the map constructor applies to this
        // key.
        result.put("manualCountChangeEnabled", this.manualCountChangeEnabled)
        result.put("manualCountOutlineColor", this.manualCountOutlineColor.toJson())
        result.put("manualCountChangeColor", this.manualCountChangeColor.toJson())
        // title, like the other StyledText and ButtonConfiguration properties, becomes a nested
        // JSON object rather than a flat value.
        result.put("title", this.title.toJson())
        result.put("clearAllButton", this.clearAllButton.toJson())
        result.put("barcodeItemTitle", this.barcodeItemTitle.toJson())
        result.put("barcodeItemSubtitle", this.barcodeItemSubtitle.toJson())
        // Second of the two boolean properties; everything else in the result is a nested object.
        result.put("barcodeItemImageVisible", this.barcodeItemImageVisible)
        result.put("submitButton", this.submitButton.toJson())
        result.put("startScanningButton", this.startScanningButton.toJson())
        result.put("placeholderTitle", this.placeholderTitle.toJson())
        result.put("placeholderSubtitle", this.placeholderSubtitle.toJson())
        result.put("placeholderIconBackground", this.placeholderIconBackground.toJson())
        result.put("placeholderIcon", this.placeholderIcon.toJson())
        // swipeToDelete is serialised through its own toJson, just like the other nested settings.
        result.put("swipeToDelete", this.swipeToDelete.toJson())
        return result
    }

    // Returns 0 because none of the written fields carry file descriptors.
    override fun describeContents() = 0

    // The write order below is the contract that Creator.createFromParcel reads back. Add, remove
    // or reorder fields on both sides together. flags are passed unchanged to every nested write.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(sheetColor, flags)
        parcel.writeParcelable(dividerColor, flags)
        // Parcel has no boolean slot here, so the flag is written as 1 or 0, and the reader takes
        // any non-zero value as true.
        parcel.writeInt(if (manualCountChangeEnabled) 1 else 0)
        parcel.writeParcelable(manualCountOutlineColor, flags)
        parcel.writeParcelable(manualCountChangeColor, flags)
        // writeParcelable stores the class name ahead of the object's data, which readParcelable
        // needs in order to pick the creator.
        parcel.writeParcelable(title, flags)
        parcel.writeParcelable(clearAllButton, flags)
        parcel.writeParcelable(barcodeItemTitle, flags)
        parcel.writeParcelable(barcodeItemSubtitle, flags)
        // Same 1-or-0 encoding as manualCountChangeEnabled, placed between barcodeItemSubtitle and
        // submitButton to match the read order.
        parcel.writeInt(if (barcodeItemImageVisible) 1 else 0)
        parcel.writeParcelable(submitButton, flags)
        parcel.writeParcelable(startScanningButton, flags)
        parcel.writeParcelable(placeholderTitle, flags)
        parcel.writeParcelable(placeholderSubtitle, flags)
        // placeholderIconBackground is written between placeholderSubtitle and placeholderIcon,
        // matching the order the reader expects.
        parcel.writeParcelable(placeholderIconBackground, flags)
        parcel.writeParcelable(placeholderIcon, flags)
        // Writes swipeToDelete's fields inline with no class name, unlike the fields above. The
        // reader therefore uses parcelableCreator for this type directly. Switching either side
        // alone to writeParcelable or readParcelable would misread these bytes.
        swipeToDelete.writeToParcel(parcel, flags)
    }
}
