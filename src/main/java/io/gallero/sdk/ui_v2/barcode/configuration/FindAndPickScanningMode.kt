/*
 * Describes one barcode scanning use case as a mutable settings object. It holds colors for each
 * scan state, whether partial scans are allowed, the expected barcodes and a repeat delay. It also
 * nests settings for the sheet and its content, the manual count dialog, the AR overlay, and two
 * alert dialogs with their on/off flags. An instance comes from the primary constructor with
 * built-in defaults, from a Map in which each missing key takes a matching default, or from a
 * JSONObject that is first turned into a Map. toJson walks the properties in declaration order,
 * asks each nested object for its own JSON and adds a _type tag naming this class. Nested objects
 * are built and serialized by their own Map constructors and toJson methods, so this class only
 * routes keys to them.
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
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Parcelize generates the Parcelable implementation from the primary constructor's parameters, so
 * every setting listed here is written to a Parcel, while _type in the body is rebuilt from its
 * initializer. As a data class, equals, hashCode, copy and toString also cover only these
 * parameters. All fields are var, so a caller can adjust one setting after construction instead of
 * passing all of them.
 */
@Parcelize
data class FindAndPickScanningMode(
    var scanningCompletedColor: GalleroColor = GalleroColor("?sbColorPositive", false),
    var scanningPartiallyColor: GalleroColor = GalleroColor("?sbColorWarning", false),
    var scanningNotScannedColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var allowPartialScan: Boolean = false,
    var expectedBarcodes: List<ExpectedBarcode> = listOf(),
    var countingRepeatDelay: Int = 1000,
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
        StyledText(true, "?findAndPickSheetTitle", GalleroColor("?sbColorOnSurface", false), false),
        ButtonConfiguration(
            true,
            "?sheetResetButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
        ),
        StyledText(
            text = "BARCODE_TITLE",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        StyledText(
            text = "?findAndPickSheetBarcodeItemSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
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
        StyledText(
            text = "?sheetPlaceholderTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        StyledText(
            text = "?sheetPlaceholderSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        GalleroColor("?sbColorOutline", false),
        IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
        SwipeToDelete(false, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false))
    ),
    var manualCountEditDialog: ManualCountEditDialog = ManualCountEditDialog(
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorOutline", false),
        GalleroColor("?sbColorModalOverlay", false),
        StyledText(
            text = "?manualCountEditDialogTitle",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        StyledText(
            text = "?manualCountEditDialogInfo",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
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
        IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false)),
    ),
    var arOverlay: ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration(
        false,
        true,
        FindAndPickArOverlayPolygonConfiguration(
            partiallyScanned = PolygonStyle(GalleroColor("?sbColorWarning", false), GalleroColor("#00000000", false), 3.0, 5.0),
            rejected = PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
            completed = PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0),
        ),
        FindAndPickBadgeConfiguration(
            BadgeStyle(
                true,
                BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorWarning", false), 0.0),
                GalleroColor("?sbColorOnSurface", false)
            ),
            BadgeStyle(
                true,
                BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorSurface", false), 0.0),
                GalleroColor("?sbColorOnSurface", false)
            ),
            BadgeStyle(
                true,
                BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorPositive", false), 0.0),
                GalleroColor("?sbColorOnSurface", false)
            ),
        ),
    ),
    var partialScannedAlertDialogEnabled: Boolean = true,
    var partialScannedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        StyledText(
            text = "?findAndPickPartialAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        StyledText(
            text = "?findAndPickPartialAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
        ),
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorModalOverlay", false),
        GalleroColor("?sbColorOutline", false),
        ButtonConfiguration(
            true,
            "?findAndPickPartialAlertSubmitButton",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        ButtonConfiguration(
            true,
            "?findAndPickPartialAlertCancelButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        )
    ),
    var confirmationAlertDialogEnabled: Boolean = false,
    var confirmationAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        StyledText(
            text = "?findAndPickCompleteAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        StyledText(
            text = "?findAndPickCompleteAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorModalOverlay", false),
        GalleroColor("?sbColorOutline", false),
        ButtonConfiguration(
            true,
            "?findAndPickCompleteAlertSubmitButton",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        ButtonConfiguration(
            true,
            "?findAndPickCompleteAlertCancelButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        )
    )
) : BarcodeUseCase(), Parcelable {

    // Keys missing from the map fall back to the default values; present keys must hold non-null values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        scanningCompletedColor = if (source.containsKey("scanningCompletedColor")) {
            // A present value must be a String. Any other type fails the cast with
            // ClassCastException instead of falling back, and the string goes to GalleroColor as
            // is, with no check here that it names a valid color.
            GalleroColor(source["scanningCompletedColor"] as String, false)
        } else {
            // This default, like every else branch below, repeats the primary constructor's
            // default by hand. A changed default must be edited in both places, or map-built and
            // default-built instances will differ.
            GalleroColor("?sbColorPositive", false)
        },
        scanningPartiallyColor = if (source.containsKey("scanningPartiallyColor")) {
            GalleroColor(source["scanningPartiallyColor"] as String, false)
        } else {
            GalleroColor("?sbColorWarning", false)
        },
        scanningNotScannedColor = if (source.containsKey("scanningNotScannedColor")) {
            // Each of the three state colors is read on its own, so a map may override any subset
            // of them and leave the rest at their defaults.
            GalleroColor(source["scanningNotScannedColor"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        allowPartialScan = if (source.containsKey("allowPartialScan")) {
            // Only a real Boolean is accepted. A string such as "true" or the number 1 fails the
            // cast rather than being parsed.
            source["allowPartialScan"] as Boolean
        } else {
            false
        },
        expectedBarcodes = if (source.containsKey("expectedBarcodes")) {
            (source["expectedBarcodes"] as List<Any?>)
                .map { ExpectedBarcode(it as Map<String, Any?>) }
                .toList()
        } else {
            // When the key is present, its value must be a List whose every element is a Map. Each
            // element becomes an ExpectedBarcode in list order, and a non-Map element throws
            // ClassCastException. An absent key gives an empty list, the same as the primary
            // default.
            listOf()
        },
        countingRepeatDelay = if (source.containsKey("countingRepeatDelay")) {
            (source["countingRepeatDelay"] as Number).toInt()
        } else {
            // The present-key branch above accepts any Number, so a JSON integer, long or double
            // all work. toInt truncates toward zero, so 1500.9 becomes 1500, and a Long outside
            // Int range keeps only its low 32 bits.
            1000
        },
        sheet = if (source.containsKey("sheet")) {
            // The nested map goes whole to Sheet's own map constructor. The default in the else
            // branch is not merged into it, so keys missing inside the nested map are left for
            // Sheet to handle.
            Sheet(source["sheet"] as Map<String, Any?>)
        } else {
            Sheet(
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
            )
        },
        sheetContent = if (source.containsKey("sheetContent")) {
            // As with sheet, a present map replaces this whole default block and is interpreted
            // only by SheetContent's map constructor.
            SheetContent(source["sheetContent"] as Map<String, Any?>)
        } else {
            SheetContent(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorOutline", false),
                true,
                GalleroColor("?sbColorOutline", false),
                GalleroColor("?sbColorPrimary", false),
                StyledText(true, "?findAndPickSheetTitle", GalleroColor("?sbColorOnSurface", false), false),
                ButtonConfiguration(
                    true,
                    "?sheetResetButton",
                    BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                    ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
                ),
                StyledText(
                    text = "BARCODE_TITLE",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                StyledText(
                    text = "?findAndPickSheetBarcodeItemSubtitle",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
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
                StyledText(
                    text = "?sheetPlaceholderTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                StyledText(
                    text = "?sheetPlaceholderSubtitle",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
                GalleroColor("?sbColorOutline", false),
                IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
                SwipeToDelete(false, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false))
            )
        },
        manualCountEditDialog = if (source.containsKey("manualCountEditDialog")) {
            // Any value under this key that is not a Map fails the cast with ClassCastException;
            // it is not replaced by the default below.
            ManualCountEditDialog(source["manualCountEditDialog"] as Map<String, Any?>)
        } else {
            ManualCountEditDialog(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorOutline", false),
                GalleroColor("?sbColorModalOverlay", false),
                StyledText(
                    text = "?manualCountEditDialogTitle",
                    color = GalleroColor("?sbColorOnSurface", false),
                ),
                StyledText(
                    text = "?manualCountEditDialogInfo",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false),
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
                IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false)),
            )
        },
        arOverlay = if (source.containsKey("arOverlay")) {
            // The AR overlay map is passed on whole. Its two flags, polygon styles and badge
            // styles all come from ArOverlayFindAndPickConfiguration's map constructor, not from
            // the default below.
            ArOverlayFindAndPickConfiguration(source["arOverlay"] as Map<String, Any?>)
        } else {
            ArOverlayFindAndPickConfiguration(
                false,
                true,
                FindAndPickArOverlayPolygonConfiguration(
                    partiallyScanned = PolygonStyle(GalleroColor("?sbColorWarning", false), GalleroColor("#00000000", false), 3.0, 5.0),
                    rejected = PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
                    completed = PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0),
                ),
                FindAndPickBadgeConfiguration(
                    BadgeStyle(
                        true,
                        BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorWarning", false), 0.0),
                        GalleroColor("?sbColorOnSurface", false)
                    ),
                    BadgeStyle(
                        true,
                        BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorSurface", false), 0.0),
                        GalleroColor("?sbColorOnSurface", false)
                    ),
                    BadgeStyle(
                        true,
                        BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorPositive", false), 0.0),
                        GalleroColor("?sbColorOnSurface", false)
                    ),
                ),
            )
        },
        partialScannedAlertDialogEnabled = if (source.containsKey("partialScannedAlertDialogEnabled")) {
            // The two alert flags have opposite defaults. The partial-scan alert is on unless the
            // map sets this to false, while confirmationAlertDialogEnabled stays off unless the
            // map sets it to true.
            source["partialScannedAlertDialogEnabled"] as Boolean
        } else {
            true
        },
        partialScannedAlertDialog = if (source.containsKey("partialScannedAlertDialog")) {
            // The dialog settings are read from the map even when the matching enabled flag is
            // false, so a disabled dialog can still carry its styling.
            GalleroAlertDialog(source["partialScannedAlertDialog"] as Map<String, Any?>)
        } else {
            GalleroAlertDialog(
                StyledText(
                    text = "?findAndPickPartialAlertTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                StyledText(
                    text = "?findAndPickPartialAlertSubtitle",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false),
                ),
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorModalOverlay", false),
                GalleroColor("?sbColorOutline", false),
                ButtonConfiguration(
                    true,
                    "?findAndPickPartialAlertSubmitButton",
                    BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                    ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
                ),
                ButtonConfiguration(
                    true,
                    "?findAndPickPartialAlertCancelButton",
                    BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                    ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
                )
            )
        },
        confirmationAlertDialogEnabled = if (source.containsKey("confirmationAlertDialogEnabled")) {
            // Like every flag here, this must be a real Boolean; a missing key leaves the
            // confirmation alert off.
            source["confirmationAlertDialogEnabled"] as Boolean
        } else {
            false
        },
        confirmationAlertDialog = if (source.containsKey("confirmationAlertDialog")) {
            GalleroAlertDialog(source["confirmationAlertDialog"] as Map<String, Any?>)
        } else {
            GalleroAlertDialog(
                StyledText(
                    text = "?findAndPickCompleteAlertTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                StyledText(
                    text = "?findAndPickCompleteAlertSubtitle",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorModalOverlay", false),
                GalleroColor("?sbColorOutline", false),
                ButtonConfiguration(
                    true,
                    "?findAndPickCompleteAlertSubmitButton",
                    BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                    ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
                ),
                ButtonConfiguration(
                    true,
                    "?findAndPickCompleteAlertCancelButton",
                    BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                    ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
                )
            )
        }
    )

    // Converts the JSON with toMap and then runs the map constructor, so the same per-key defaults
    // and cast rules apply. @Throws only declares JSONException to Java callers; a
    // ClassCastException from the casts is not declared.
    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    // Writes every property, never omitting one, so the output of this method always holds all
    // fifteen keys, including _type. @Throws declares the JSONException that JSONObject.put can
    // raise.
    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        // A new object is built on each call, so editing keys of the returned top-level object
        // does not change this instance.
        val json = JSONObject()
        // The tag uses the same string as the _type property. The map constructor does not read
        // this key, so its presence in input is ignored.
        json.put("_type", "FindAndPickScanningMode")
        // Keys written here are the same names the map constructor checks with containsKey, so
        // renaming a key means changing both places.
        json.put("scanningCompletedColor", scanningCompletedColor.toJson())
        json.put("scanningPartiallyColor", scanningPartiallyColor.toJson())
        json.put("scanningNotScannedColor", scanningNotScannedColor.toJson())
        // Flags and the delay are written as raw Boolean and Int values, which the Boolean and
        // Number casts in the map constructor accept.
        json.put("allowPartialScan", allowPartialScan)
        // An empty list still writes an empty array rather than dropping the key. Barcodes keep
        // their list order.
        json.put("expectedBarcodes", JSONArray().also { array ->
            for (barcode in expectedBarcodes) {
                // Each ExpectedBarcode serializes itself, mirroring the per-element
                // ExpectedBarcode(Map) call used when reading.
                array.put(barcode.toJson())
            }
        })
        json.put("countingRepeatDelay", countingRepeatDelay)
        // Nested objects delegate to their own toJson, so the shape of these sub-objects is set by
        // those classes, not here.
        json.put("sheet", sheet.toJson())
        json.put("sheetContent", sheetContent.toJson())
        json.put("manualCountEditDialog", manualCountEditDialog.toJson())
        json.put("arOverlay", arOverlay.toJson())
        // Both enabled flags are written even when false, so a reader sees an explicit value
        // instead of relying on the default.
        json.put("partialScannedAlertDialogEnabled", partialScannedAlertDialogEnabled)
        json.put("partialScannedAlertDialog", partialScannedAlertDialog.toJson())
        json.put("confirmationAlertDialogEnabled", confirmationAlertDialogEnabled)
        json.put("confirmationAlertDialog", confirmationAlertDialog.toJson())
        return json
    }

    // Holds only a factory; no shared instance is kept.
    companion object {
        /**
         * JvmStatic lets Java call FindAndPickScanningMode.default() without going through
         * Companion. Each call returns a new instance with every default, so mutating one result
         * does not affect later ones.
         */
        @JvmStatic
        fun default() = FindAndPickScanningMode()
    }

    // Declared in the body rather than the primary constructor, so it takes no part in equals,
    // hashCode, copy or parceling. It always holds the same string that toJson writes under the
    // _type key.
    override val _type: String = "FindAndPickScanningMode"
}
