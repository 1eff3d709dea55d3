/*
 * Describes the configuration of a multiple-barcode scanning use case as one mutable, parcelable
 * data object that can be serialized to and read from JSON. An object can be built in three ways:
 * from the primary constructor defaults, from a Map, or from a JSONObject, which is first turned
 * into a Map and then passed to the Map constructor. toJson writes each property under its own
 * name, nests each configuration object through that object's own toJson, and adds a `_type`
 * label. The default values appear twice, in the primary constructor and as fallbacks in the Map
 * constructor. Any change to a default has to be made in both places, or objects built from
 * defaults and objects built from partial input will differ.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BadgedButton
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class MultipleScanningMode(
    var countingRepeatDelay: Int = 1000,
    var mode: MultipleBarcodesScanningMode = MultipleBarcodesScanningMode.COUNTING,
    var sheet: Sheet = Sheet(
        SheetMode.COLLAPSED_SHEET,
        CollapsedVisibleHeight.SMALL,
        BadgedButton(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorPrimary", false),
            true,
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    var sheetContent: SheetContent = SheetContent(
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorOutline", false),
        true,
        GalleroColor("?sbColorOutline", false),
        GalleroColor("?sbColorPrimary", false),
        StyledText(
            text = "?multipleModeSheetTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        ButtonConfiguration(
            true,
            "?sheetClearAllButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
        ),
        StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
        StyledText(true, "BARCODE_SUBTITLE", GalleroColor("?sbColorOnSurfaceVariant", false), false),
        true,
        ButtonConfiguration(
            true,
            "?sheetSubmitButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
        ),
        ButtonConfiguration(
            true,
            "?sheetStartScanningButton",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        StyledText(true, "?sheetPlaceholderTitle", GalleroColor("?sbColorOnSurface", false), false),
        StyledText(true, "?sheetPlaceholderSubtitle", GalleroColor("?sbColorOnSurfaceVariant", false), false),
        GalleroColor("?sbColorOutline", false),
        IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
        SwipeToDelete(true, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false))
    ),
    var manualCountEditDialog: ManualCountEditDialog = ManualCountEditDialog(
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorOutline", false),
        GalleroColor("?sbColorModalOverlay", false),
        StyledText(
            text = "?manualCountEditDialogTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        StyledText(
            text = "?manualCountEditDialogInfo",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        ButtonConfiguration(
            true,
            "?manualCountEditDialogUpdateButton",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        ButtonConfiguration(
            true,
            "?manualCountEditDialogCancelButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        ),
        IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false))
    ),
    var barcodeInfoMapping: BarcodeInfoMapping = BarcodeInfoMapping(
        sheetColor = GalleroColor("?sbColorSurface", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
        loadingMessage = StyledText(
            text = "?barcodeInfoMappingLoadingMessage",
            color = GalleroColor("?sbColorPrimary", false)
        ),
        errorState = BarcodeItemErrorState(
            StyledText(
                text = "?barcodeInfoMappingErrorStateTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            StyledText(
                text = "?barcodeInfoMappingErrorStateSubtitle",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            ButtonConfiguration(
                true,
                "?barcodeInfoMappingErrorStateRetryButton",
                BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            ButtonConfiguration(
                true,
                "?barcodeInfoMappingErrorStateCancelButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            )
        )
    ),
    var arOverlay: ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(
        false,
        BadgeStyle(
            true,
            BackgroundStyle(GalleroColor("#FF000000", false), GalleroColor("?sbColorPositive", false), 0.0),
            GalleroColor("?sbColorOnSurface", false)
        ),
        false,
        BarcodeItemInfoPosition.BELOW,
        ArOverlayPolygonConfiguration(
            true,
            PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
            PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0)
        ),
        BarcodeItemConfiguration(
            true,
            StyledText(
                text = "BARCODE_TITLE",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            StyledText(true, "BARCODE_SUBTITLE", GalleroColor("?sbColorOnSurfaceVariant", false), false),
            StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
            StyledText(
                text = "BARCODE_SUBTITLE",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("?sbColorPositive", false), 1.0, 5.0),
            PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 1.0, 5.0)
        )
    ),
) : BarcodeUseCase(), Parcelable {
    // This is a constant label that overrides the BarcodeUseCase member. It is declared in the
    // class body rather than the constructor, so Parcelize and the data-class methods ignore it,
    // and every instance, including one restored from a Parcel, reports the same value.
    override val `_type`: String = "MultipleScanningMode"

    // Builds a new JSONObject on each call, so the caller owns the result. Keys come from property
    // references: for example, ::sheet.name gives "sheet". Renaming a property therefore silently
    // changes its JSON key. The Map constructor looks keys up by literal strings, so a rename must
    // also be made there, or a round trip falls back to defaults for that property.
    override fun toJson(): JSONObject = JSONObject().also {
        // The Map constructor never reads `_type`, so this entry only labels the output. Its value
        // always comes from the constant above, never from input data.
        it.put("_type", `_type`)
        // The value is written as an Int. When read back, it is accepted as any Number and
        // truncated with toInt(), so an input of 1500.9 becomes 1500.
        it.put(::countingRepeatDelay.name, countingRepeatDelay)
        // The Map constructor casts the "mode" value to String before calling
        // MultipleBarcodesScanningMode.fromJson. For a round trip to work, whatever mode.toJson()
        // writes must come back from toMap as a String.
        it.put(::mode.name, mode.toJson())
        // Each nested object is written as the result of its own toJson. On reading, the matching
        // value is cast to Map<String, Any?> and passed to that type's Map constructor. This means
        // toMap must turn nested JSONObjects into Maps for JSON input to parse.
        it.put(::sheet.name, sheet.toJson())
        it.put(::sheetContent.name, sheetContent.toJson())
        it.put(::manualCountEditDialog.name, manualCountEditDialog.toJson())
        it.put(::barcodeInfoMapping.name, barcodeInfoMapping.toJson())
        // The order of put calls does not matter to the reader, because the Map constructor looks
        // up each key independently. Adding a property means adding a put here, a containsKey
        // branch in the Map constructor, and a constructor default.
        it.put(::arOverlay.name, arOverlay.toJson())
    }

    // default() builds an instance from the primary constructor defaults only. It gives the same
    // values as the Map constructor receiving an empty map, as long as both sets of defaults stay
    // identical.
    companion object {
        @JvmStatic
        fun default() = MultipleScanningMode()
    }

    // Missing keys fall back to the same values as the primary constructor defaults.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("countingRepeatDelay")) (source["countingRepeatDelay"] as Number).toInt() else 1000,
        if (source.containsKey("mode")) MultipleBarcodesScanningMode.fromJson(source["mode"] as String) else MultipleBarcodesScanningMode.COUNTING,
        if (source.containsKey("sheet")) Sheet(source["sheet"] as Map<String, Any?>) else Sheet(
            SheetMode.COLLAPSED_SHEET,
            CollapsedVisibleHeight.SMALL,
            BadgedButton(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorPrimary", false),
                true,
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false),
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        if (source.containsKey("sheetContent")) SheetContent(source["sheetContent"] as Map<String, Any?>) else SheetContent(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorOutline", false),
            true,
            GalleroColor("?sbColorOutline", false),
            GalleroColor("?sbColorPrimary", false),
            StyledText(
                text = "?multipleModeSheetTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            ButtonConfiguration(
                true,
                "?sheetClearAllButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
            ),
            StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
            StyledText(true, "BARCODE_SUBTITLE", GalleroColor("?sbColorOnSurfaceVariant", false), false),
            true,
            ButtonConfiguration(
                true,
                "?sheetSubmitButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
            ),
            ButtonConfiguration(
                true,
                "?sheetStartScanningButton",
                BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            StyledText(true, "?sheetPlaceholderTitle", GalleroColor("?sbColorOnSurface", false), false),
            StyledText(true, "?sheetPlaceholderSubtitle", GalleroColor("?sbColorOnSurfaceVariant", false), false),
            GalleroColor("?sbColorOutline", false),
            IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
            SwipeToDelete(true, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false))
        ),
        if (source.containsKey("manualCountEditDialog")) ManualCountEditDialog(source["manualCountEditDialog"] as Map<String, Any?>) else ManualCountEditDialog(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorOutline", false),
            GalleroColor("?sbColorModalOverlay", false),
            StyledText(
                text = "?manualCountEditDialogTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            StyledText(
                text = "?manualCountEditDialogInfo",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            ButtonConfiguration(
                true,
                "?manualCountEditDialogUpdateButton",
                BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            ButtonConfiguration(
                true,
                "?manualCountEditDialogCancelButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            ),
            IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false))
        ),
        if (source.containsKey("barcodeInfoMapping")) BarcodeInfoMapping(source["barcodeInfoMapping"] as Map<String, Any?>) else BarcodeInfoMapping(
            sheetColor = GalleroColor("?sbColorSurface", false),
            dividerColor = GalleroColor("?sbColorOutline", false),
            modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
            loadingMessage = StyledText(
                text = "?barcodeInfoMappingLoadingMessage",
                color = GalleroColor("?sbColorPrimary", false)
            ),
            errorState = BarcodeItemErrorState(
                StyledText(
                    text = "?barcodeInfoMappingErrorStateTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                StyledText(
                    text = "?barcodeInfoMappingErrorStateSubtitle",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
                ButtonConfiguration(
                    true,
                    "?barcodeInfoMappingErrorStateRetryButton",
                    BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                    ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
                ),
                ButtonConfiguration(
                    true,
                    "?barcodeInfoMappingErrorStateCancelButton",
                    BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                    ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
                )
            )
        ),
        if (source.containsKey("arOverlay")) ArOverlayGeneralConfiguration(source["arOverlay"] as Map<String, Any?>) else ArOverlayGeneralConfiguration(
            false,
            BadgeStyle(
                true,
                BackgroundStyle(GalleroColor("#FF000000", false), GalleroColor("?sbColorPositive", false), 0.0),
                GalleroColor("?sbColorOnSurface", false)
            ),
            false,
            BarcodeItemInfoPosition.BELOW,
            ArOverlayPolygonConfiguration(
                true,
                PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
                PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0)
            ),
            BarcodeItemConfiguration(
                true,
                StyledText(
                    text = "BARCODE_TITLE",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                StyledText(true, "BARCODE_SUBTITLE", GalleroColor("?sbColorOnSurfaceVariant", false), false),
                StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
                StyledText(
                    text = "BARCODE_SUBTITLE",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
                PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("?sbColorPositive", false), 1.0, 5.0),
                PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 1.0, 5.0)
            )
        )
    )

    // This is the JSON entry point: the object is converted with toMap and then parsed by the Map
    // constructor, so parsing rules live in one place. A missing key falls back to its default. A
    // key that is present but holds null, or a value of the wrong type, makes the cast throw
    // instead of falling back. Keys the Map constructor does not read, such as `_type`, are
    // ignored.
    constructor(json: JSONObject) : this(json.toMap())
}
