/*
 * Holds the settings for a scanning mode that handles one barcode at a time: two flags, sheet
 * colors, title and subtitle text styles, submit and cancel buttons, a barcode info mapping block
 * and an AR overlay block. An instance can come from three sources: the primary constructor with
 * its defaults, a map or JSONObject whose present keys replace the defaults, or a Parcel through
 * Creator. toJson writes the same keys that the map constructor reads, plus a "_type" tag.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order. The default
 * values appear once in the primary constructor and again in the map constructor, so any change to
 * a default has to be made in both places.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

/**
 * All properties are var constructor parameters, so the data class equals, hashCode, copy and
 * toString cover every setting, and callers can change a setting after construction. Most nested
 * defaults use named arguments. The default for subtitleDeselected passes four positional
 * arguments to StyledText, so its meaning depends on the order of StyledText's parameters. Color
 * strings such as "?sbColorSurface" or "#00000000" are passed to GalleroColor exactly as written;
 * this class never interprets them.
 */
data class SingleScanningMode(
    /**
     * The barcode element scanning can be confirmed manually. By default it is set to false.
     */
    var confirmationSheetEnabled: Boolean = false,

    /**
     * When barcode item is shown, the image captured of the barcode is also shown. By default it is set to true.
     */
    var barcodeImageVisible: Boolean = true,

    /**
     * Background color of the elements item sheet.
     *
     * Default value: "?sbColorSurface"
     */
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface"),

    /**
     * Divider color between elements of list.
     *
     * Default value: "?sbColorOutline"
     */
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline"),

    /**
     * Background color of the modal overlay. The modal overlay is a layer shown when user should interact with
     * elements item sheet
     *
     * Default value: "?sbColorModalOverlay"
     */
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay"),

    /**
     * Represents text style of the barcode item title element.
     */
    var barcodeTitle: StyledText = StyledText(
        text = "BARCODE_TITLE",
        color = GalleroColor("?sbColorOnSurface"),
    ),

    /**
     * Represents text style of the barcode item subtitle element.
     */
    var barcodeSubtitle: StyledText = StyledText(
        text = "BARCODE_SUBTITLE",
        color = GalleroColor(value = "?sbColorOnSurfaceVariant")
    ),

    /**
     * Represents button style of the elements item submit button.
     */
    var submitButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        text = "?sheetSubmitButton",
        background = BackgroundStyle(
            fillColor = GalleroColor(value = "?sbColorPrimary"),
            strokeColor = GalleroColor(value = "?sbColorPrimary"),
            strokeWidth = 1.0
        ),
        foreground = ForegroundStyle(
            iconVisible = true,
            color = GalleroColor(value = "?sbColorOnPrimary")
        ),
    ),

    /**
     * Represents button style of the elements item cancel button.
     */
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        text = "?singleModeConfirmationCancelButton",
        background = BackgroundStyle(
            fillColor = GalleroColor(value = "#00000000"),
            strokeColor = GalleroColor(value = "#00000000"),
            strokeWidth = 1.0
        ),
        foreground = ForegroundStyle(
            iconVisible = false,
            color = GalleroColor(value = "?sbColorPrimary")
        ),
    ),

    /**
     * Configuration of adapter provided barcode info mapping.
     */
    var barcodeInfoMapping: BarcodeInfoMapping = BarcodeInfoMapping(
        sheetColor = GalleroColor("?sbColorSurface"),
        dividerColor = GalleroColor("?sbColorOutline"),
        modalOverlayColor = GalleroColor("?sbColorModalOverlay"),
        loadingMessage = StyledText(
            text = "?barcodeInfoMappingLoadingMessage",
            color = GalleroColor("?sbColorPrimary")
        ),
        errorState = BarcodeItemErrorState(
            title = StyledText(
                text = "?barcodeInfoMappingErrorStateTitle",
                color = GalleroColor("?sbColorOnSurface")
            ),
            subtitle = StyledText(
                text = "?barcodeInfoMappingErrorStateSubtitle",
                color = GalleroColor("?sbColorOnSurfaceVariant")
            ),
            retryButton = ButtonConfiguration(
                visible = true,
                text = "?barcodeInfoMappingErrorStateRetryButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor(value = "?sbColorPrimary"),
                    strokeColor = GalleroColor(value = "?sbColorPrimary"),
                    strokeWidth = 1.0
                ),
                foreground = ForegroundStyle(
                    iconVisible = true,
                    color = GalleroColor(value = "?sbColorOnPrimary")
                ),
            ),
            cancelButton = ButtonConfiguration(
                text = "?barcodeInfoMappingErrorStateCancelButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor(value = "#00000000"),
                    strokeColor = GalleroColor(value = "#00000000"),
                    strokeWidth = 1.0
                ),
                foreground = ForegroundStyle(
                    iconVisible = false,
                    color = GalleroColor(value = "?sbColorPrimary")
                ),
            )
        )
    ),

    /**
     * Configuration of barcode AR overlay.
     */
    var arOverlay: ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(
        visible = false,
        counterBadge = BadgeStyle(
            visible = true,
            background = BackgroundStyle(
                fillColor = GalleroColor(value = "#000000FF"),
                strokeColor = GalleroColor(value = "?sbColorPositive"),
                strokeWidth = 0.0
            ),
            foregroundColor = GalleroColor(value = "?sbColorOnSurface")
        ),
        automaticSelectionEnabled = false,
        barcodeItemInfoPosition = BarcodeItemInfoPosition.BELOW,
        polygon = ArOverlayPolygonConfiguration(
            visible = true,
            deselected = PolygonStyle(
                strokeColor = GalleroColor("?sbColorSurface"),
                fillColor = GalleroColor("#00000000"),
                strokeWidth = 3.0,
                cornerRadius = 5.0
            ),
            selected = PolygonStyle(
                strokeColor = GalleroColor("?sbColorPositive"),
                fillColor = GalleroColor("#00000000"),
                strokeWidth = 3.0,
                cornerRadius = 5.0
            )
        ),
        barcodeItemConfiguration = BarcodeItemConfiguration(
            imageVisible = true,
            titleSelected = StyledText(
                text = "BARCODE_TITLE",
                color = GalleroColor("?sbColorOnSurface")
            ),
            subtitleSelected = StyledText(
                text = "BARCODE_SUBTITLE",
                color = GalleroColor("?sbColorOnSurfaceVariant")
            ),
            titleDeselected = StyledText(
                text = "BARCODE_TITLE",
                color = GalleroColor("?sbColorOnSurface")
            ),
            subtitleDeselected = StyledText(
                true,
                "BARCODE_SUBTITLE",
                GalleroColor("?sbColorOnSurfaceVariant"),
                false
            ),
            backgroundSelected = PolygonStyle(
                strokeColor = GalleroColor(value = "?sbColorPositive"),
                fillColor = GalleroColor(value = "?sbColorPositive"),
                strokeWidth = 1.0,
                cornerRadius = 5.0
            ),
            backgroundDeselected = PolygonStyle(
                strokeColor = GalleroColor("?sbColorSurface"),
                fillColor = GalleroColor("?sbColorSurface"),
                strokeWidth = 1.0,
                cornerRadius = 5.0
            )
        )
    )
) : BarcodeUseCase(), Parcelable {

    // This fixed tag is declared in the class body and not in the constructor, so the data class
    // equals, hashCode, copy and toString leave it out. toJson writes it under "_type". The map
    // constructor never reads that key, so a "_type" entry in incoming data is ignored.
    override val _type = "SingleScanningMode"

    /**
     * Creates the configuration from a map; keys that are missing get their default values.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        confirmationSheetEnabled = if (source.containsKey("confirmationSheetEnabled"))
            source["confirmationSheetEnabled"] as Boolean else false,
        barcodeImageVisible = if (source.containsKey("barcodeImageVisible"))
            source["barcodeImageVisible"] as Boolean else true,
        sheetColor = if (source.containsKey("sheetColor"))
            GalleroColor(source["sheetColor"] as String) else GalleroColor("?sbColorSurface"),
        dividerColor = if (source.containsKey("dividerColor"))
            GalleroColor(source["dividerColor"] as String) else GalleroColor("?sbColorOutline"),
        modalOverlayColor = if (source.containsKey("modalOverlayColor"))
            GalleroColor(source["modalOverlayColor"] as String) else GalleroColor("?sbColorModalOverlay"),
        barcodeTitle = if (source.containsKey("barcodeTitle"))
            StyledText(source["barcodeTitle"] as Map<String, Any?>) else StyledText(
                text = "BARCODE_TITLE",
                color = GalleroColor("?sbColorOnSurface"),
            ),
        barcodeSubtitle = if (source.containsKey("barcodeSubtitle"))
            StyledText(source["barcodeSubtitle"] as Map<String, Any?>) else StyledText(
                text = "BARCODE_SUBTITLE",
                color = GalleroColor(value = "?sbColorOnSurfaceVariant")
            ),
        submitButton = if (source.containsKey("submitButton"))
            ButtonConfiguration(source["submitButton"] as Map<String, Any?>) else ButtonConfiguration(
                visible = true,
                text = "?sheetSubmitButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor(value = "?sbColorPrimary"),
                    strokeColor = GalleroColor(value = "?sbColorPrimary"),
                    strokeWidth = 1.0
                ),
                foreground = ForegroundStyle(
                    iconVisible = true,
                    color = GalleroColor(value = "?sbColorOnPrimary")
                ),
            ),
        cancelButton = if (source.containsKey("cancelButton"))
            ButtonConfiguration(source["cancelButton"] as Map<String, Any?>) else ButtonConfiguration(
                visible = true,
                text = "?singleModeConfirmationCancelButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor(value = "#00000000"),
                    strokeColor = GalleroColor(value = "#00000000"),
                    strokeWidth = 1.0
                ),
                foreground = ForegroundStyle(
                    iconVisible = false,
                    color = GalleroColor(value = "?sbColorPrimary")
                ),
            ),
        barcodeInfoMapping = if (source.containsKey("barcodeInfoMapping"))
            BarcodeInfoMapping(source["barcodeInfoMapping"] as Map<String, Any?>) else BarcodeInfoMapping(
                sheetColor = GalleroColor("?sbColorSurface"),
                dividerColor = GalleroColor("?sbColorOutline"),
                modalOverlayColor = GalleroColor("?sbColorModalOverlay"),
                loadingMessage = StyledText(
                    text = "?barcodeInfoMappingLoadingMessage",
                    color = GalleroColor("?sbColorPrimary")
                ),
                errorState = BarcodeItemErrorState(
                    title = StyledText(
                        text = "?barcodeInfoMappingErrorStateTitle",
                        color = GalleroColor("?sbColorOnSurface")
                    ),
                    subtitle = StyledText(
                        text = "?barcodeInfoMappingErrorStateSubtitle",
                        color = GalleroColor("?sbColorOnSurfaceVariant")
                    ),
                    retryButton = ButtonConfiguration(
                        visible = true,
                        text = "?barcodeInfoMappingErrorStateRetryButton",
                        background = BackgroundStyle(
                            fillColor = GalleroColor(value = "?sbColorPrimary"),
                            strokeColor = GalleroColor(value = "?sbColorPrimary"),
                            strokeWidth = 1.0
                        ),
                        foreground = ForegroundStyle(
                            iconVisible = true,
                            color = GalleroColor(value = "?sbColorOnPrimary")
                        ),
                    ),
                    cancelButton = ButtonConfiguration(
                        text = "?barcodeInfoMappingErrorStateCancelButton",
                        background = BackgroundStyle(
                            fillColor = GalleroColor(value = "#00000000"),
                            strokeColor = GalleroColor(value = "#00000000"),
                            strokeWidth = 1.0
                        ),
                        foreground = ForegroundStyle(
                            iconVisible = false,
                            color = GalleroColor(value = "?sbColorPrimary")
                        ),
                    )
                )
            ),
        arOverlay = if (source.containsKey("arOverlay"))
            ArOverlayGeneralConfiguration(source["arOverlay"] as Map<String, Any?>) else ArOverlayGeneralConfiguration(
                visible = false,
                counterBadge = BadgeStyle(
                    visible = true,
                    background = BackgroundStyle(
                        fillColor = GalleroColor(value = "#000000FF"),
                        strokeColor = GalleroColor(value = "?sbColorPositive"),
                        strokeWidth = 0.0
                    ),
                    foregroundColor = GalleroColor(value = "?sbColorOnSurface")
                ),
                automaticSelectionEnabled = false,
                barcodeItemInfoPosition = BarcodeItemInfoPosition.BELOW,
                polygon = ArOverlayPolygonConfiguration(
                    visible = true,
                    deselected = PolygonStyle(
                        strokeColor = GalleroColor(value = "?sbColorSurface"),
                        fillColor = GalleroColor(value = "#00000000"),
                        strokeWidth = 3.0,
                        cornerRadius = 5.0
                    ),
                    selected = PolygonStyle(
                        strokeColor = GalleroColor(value = "?sbColorPositive"),
                        fillColor = GalleroColor(value = "#00000000"),
                        strokeWidth = 3.0,
                        cornerRadius = 5.0
                    )
                ),
                barcodeItemConfiguration = BarcodeItemConfiguration(
                    imageVisible = true,
                    titleSelected = StyledText(
                        text = "BARCODE_TITLE",
                        color = GalleroColor(value = "?sbColorOnSurface")
                    ),
                    subtitleSelected = StyledText(
                        text = "BARCODE_SUBTITLE",
                        color = GalleroColor(value = "?sbColorOnSurfaceVariant")
                    ),
                    titleDeselected = StyledText(
                        text = "BARCODE_TITLE",
                        color = GalleroColor(value = "?sbColorOnSurface")
                    ),
                    subtitleDeselected = StyledText(
                        true,
                        "BARCODE_SUBTITLE",
                        GalleroColor(value = "?sbColorOnSurfaceVariant"),
                        false
                    ),
                    backgroundSelected = PolygonStyle(
                        strokeColor = GalleroColor(value = "?sbColorPositive"),
                        fillColor = GalleroColor(value = "?sbColorPositive"),
                        strokeWidth = 1.0,
                        cornerRadius = 5.0
                    ),
                    backgroundDeselected = PolygonStyle(
                        strokeColor = GalleroColor(value = "?sbColorSurface"),
                        fillColor = GalleroColor(value = "?sbColorSurface"),
                        strokeWidth = 1.0,
                        cornerRadius = 5.0
                    )
                )
            )
    )

    // Turns the JSONObject into a map with toMap and passes it to the map constructor. In that
    // constructor a missing key keeps its default. A key that is present is cast directly: flags
    // to Boolean, colors to String, and nested blocks to Map<String, Any?>. A value of another
    // type makes the cast throw ClassCastException.
    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    // Holds the Java-facing factory and the Parcelable creator that Android looks up on this
    // class.
    companion object {

        // @JvmStatic makes this callable as a static method from Java, which cannot use the Kotlin
        // default arguments of the primary constructor.
        @JvmStatic
        fun default_(): SingleScanningMode {
            // Each call builds a new instance with every default. Changing the var properties of
            // one result does not affect later results.
            return SingleScanningMode()
        }

        // @JvmField exposes CREATOR as a public static field. Android's Parcelable mechanism finds
        // the creator through a static field with exactly this name, so it must keep this name and
        // visibility.
        @JvmField
        val CREATOR: Parcelable.Creator<SingleScanningMode> = Creator()
    }

    // Builds a JSONObject with one entry per constructor property, plus the "_type" tag. Each
    // nested value is serialized by its own toJson. The keys match the ones the map constructor
    // checks, so output from here can be passed back through the JSONObject constructor.
    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        // A new JSONObject is built on every call, so the caller owns the result and can change it
        // without affecting this instance.
        val jsonObject = JSONObject()
        // The type tag is written first. The map constructor skips it when reading.
        jsonObject.put("_type", _type)
        // Flags are stored as JSON booleans, which the map constructor reads back with a Boolean
        // cast.
        jsonObject.put("confirmationSheetEnabled", confirmationSheetEnabled)
        jsonObject.put("barcodeImageVisible", barcodeImageVisible)
        // Colors are written through GalleroColor.toJson and not as raw strings. Whatever that
        // produces is what ends up under these keys.
        jsonObject.put("sheetColor", sheetColor.toJson())
        jsonObject.put("dividerColor", dividerColor.toJson())
        jsonObject.put("modalOverlayColor", modalOverlayColor.toJson())
        // Text styles and buttons are serialized by their own classes. The map constructor expects
        // each of these keys to hold a nested map.
        jsonObject.put("barcodeTitle", barcodeTitle.toJson())
        jsonObject.put("barcodeSubtitle", barcodeSubtitle.toJson())
        jsonObject.put("submitButton", submitButton.toJson())
        jsonObject.put("cancelButton", cancelButton.toJson())
        // The two largest nested blocks are serialized last. Key order has no effect on how the
        // map constructor reads them.
        jsonObject.put("barcodeInfoMapping", barcodeInfoMapping.toJson())
        jsonObject.put("arOverlay", arOverlay.toJson())

        // Returns the finished object.
        return jsonObject
    }

    // Returning 0 declares that the parcelled contents carry no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes the fields in a fixed order that createFromParcel reads back in the same order.
    // Changing, adding or removing a step here without the matching change there shifts every
    // later read onto the wrong data.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Booleans are written as ints, 1 for true and 0 for false. The reader treats any nonzero
        // int as true.
        out.writeInt(if (confirmationSheetEnabled) 1 else 0)
        out.writeInt(if (barcodeImageVisible) 1 else 0)
        // writeParcelable stores the concrete class name before the object's contents. That is why
        // the reader calls readParcelable with a ClassLoader for these seven fields.
        out.writeParcelable(sheetColor, flags)
        out.writeParcelable(dividerColor, flags)
        out.writeParcelable(modalOverlayColor, flags)
        out.writeParcelable(barcodeTitle, flags)
        out.writeParcelable(barcodeSubtitle, flags)
        out.writeParcelable(submitButton, flags)
        out.writeParcelable(cancelButton, flags)
        // These two blocks are written by calling their writeToParcel directly, with no class name
        // in front. The reader must rebuild them with their own CREATOR.createFromParcel and not
        // with readParcelable, or the stream falls out of step.
        barcodeInfoMapping.writeToParcel(out, flags)
        arOverlay.writeToParcel(out, flags)
    }

    // Rebuilds an instance from a Parcel written by writeToParcel, reading each field in the same
    // position it was written.
    class Creator : Parcelable.Creator<SingleScanningMode> {

        /**
         * Reads two ints, then seven parcelables, then the two nested blocks. Any mismatch with
         * writeToParcel breaks every read that follows it.
         */
        override fun createFromParcel(parcel: Parcel): SingleScanningMode {
            // Uses the ClassLoader of SingleScanningMode to resolve the class names stored by
            // writeParcelable. The !! throws NullPointerException if readParcelable returns null.
            // Since writeToParcel only writes non-null fields, data written by this class does not
            // hit that case.
            return SingleScanningMode(
                confirmationSheetEnabled = parcel.readInt() != 0,
                barcodeImageVisible = parcel.readInt() != 0,
                sheetColor = parcel.readParcelable(SingleScanningMode::class.java.classLoader)!!,
                dividerColor = parcel.readParcelable(SingleScanningMode::class.java.classLoader)!!,
                modalOverlayColor = parcel.readParcelable(SingleScanningMode::class.java.classLoader)!!,
                barcodeTitle = parcel.readParcelable(SingleScanningMode::class.java.classLoader)!!,
                barcodeSubtitle = parcel.readParcelable(SingleScanningMode::class.java.classLoader)!!,
                submitButton = parcel.readParcelable(SingleScanningMode::class.java.classLoader)!!,
                cancelButton = parcel.readParcelable(SingleScanningMode::class.java.classLoader)!!,
                barcodeInfoMapping = BarcodeInfoMapping.CREATOR.createFromParcel(parcel),
                arOverlay = ArOverlayGeneralConfiguration.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Implements the array half of the Parcelable.Creator contract, used when typed arrays of
         * this class are unparcelled.
         */
        override fun newArray(size: Int): Array<SingleScanningMode?> {
            // The array has the requested size and every slot starts as null. A size of 0 gives an
            // empty array.
            return arrayOfNulls(size)
        }
    }
}
