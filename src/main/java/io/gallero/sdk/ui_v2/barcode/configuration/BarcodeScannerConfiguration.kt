/*
 * Holds every setting of the barcode scanner screen as one value object and moves it between three
 * forms: a Kotlin object built from defaults, a string-keyed map or JSON object, and an Android
 * Parcel. The primary constructor fills each omitted argument from a private companion default
 * builder. The map constructor instead calls one companion reader per key, and each reader falls
 * back to that same default when its key is absent. toJson writes the same sixteen keys the
 * readers look for. writeToParcel writes fields in the exact order the companion CREATOR reads
 * them back, so the two parcel methods must change together.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.AspectRatio
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.Timeouts
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.Vibration
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration

import org.json.JSONException
import org.json.JSONObject

/**
 * Only version and screen are read-only; every other field is a var, so a caller can take
 * default() and replace single sections. Default argument expressions run on each construction, so
 * two instances built without arguments get separate nested objects rather than shared ones.
 */
data class BarcodeScannerConfiguration(
    val version: String = "1.0",
    val screen: String = "BarcodeScanner",
    var palette: Palette = defaultPalette(),
    var localization: BarcodeTextLocalization = defaultLocalization(),
    var backgroundColor: GalleroColor = GalleroColor(
        "?sbColorSurfaceLow",
        false),
    // Bars
    var topBar: TopBarConfiguration = defaultTopBar(),
    // Action Bar
    var actionBar: ActionBarConfiguration = defaultActionBar(),
    // View finder
    var viewFinder: ViewFinderConfiguration = defaultViewFinder(),
    // User guidance
    var userGuidance: UserGuidanceConfiguration = defaultUserGuidance(),
    // Permission screen
    var cameraPermission: CameraPermissionScreen = defaultCameraPermission(),
    // Camera configurations
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    var recognizerConfiguration: BarcodeRecognizerConfiguration = BarcodeRecognizerConfiguration(),
    var useCase: BarcodeUseCase = SingleScanningMode(),
    var sound: Sound = Sound(true, SoundType.MODERN_BEEP),
    var vibration: Vibration = Vibration(true),
    var timeouts: Timeouts = Timeouts(0, 0)
) : Parcelable {
    /**
     * The suppression covers the casts of nested values to Map<String, Any?> in the readers below.
     * At run time only the Map part of such a cast is checked, so wrong key or value types inside
     * a nested map surface later, in the nested constructor that reads them.
     */
    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun default(): BarcodeScannerConfiguration = BarcodeScannerConfiguration()

        // Defaults
        private fun defaultPalette() = Palette(
            GalleroColor("#C8193C", false),
            GalleroColor("#F5F5F5", false),
            GalleroColor("#FF3737", false),
            GalleroColor("#4EFFB4", false),
            GalleroColor("#FFCE5C", false),
            GalleroColor("#FFEDEE", false),
            GalleroColor("#F5F5F5", false),
            GalleroColor("#FFFFFF", false),
            GalleroColor("#C8193C", false),
            GalleroColor("#FFFFFF", false),
            GalleroColor("#EFEFEF", false),
            GalleroColor("#707070", false),
            GalleroColor("#000000", false),
            GalleroColor("#00000026", false),
            GalleroColor("#0000007A", false),
            GalleroColor("#000000A3", false)
        )
        /**
         * Shared by the primary constructor's default argument and localizationFrom, so both paths
         * start from the same localization.
         */
        private fun defaultLocalization() = BarcodeTextLocalization()
        /**
         * Used both as the primary constructor default and by topBarFrom when the map has no
         * topBar key; the cancel button shows its icon (iconVisible = true) and draws no stroke
         * (strokeWidth = 0.0).
         */
        private fun defaultTopBar() = TopBarConfiguration(
            title = StyledText(
                text = "?topBarTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            mode = TopBarMode.SOLID,
            statusBarMode = StatusBarMode.LIGHT,
            backgroundColor = GalleroColor("?sbColorPrimary", false),
            cancelButton = ButtonConfiguration(
                visible = true,
                text = "?topBarCancelButton",
                background = BackgroundStyle(
                    strokeColor = GalleroColor("#00000000", false),
                    fillColor = GalleroColor("#00000000", false),
                    strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                    iconVisible = true,
                    color = GalleroColor("?sbColorOnPrimary", false),
                    useShadow = false
                )
            )
        )
        /**
         * All three round buttons are visible by default; only the flash button has active colors
         * that differ from its idle ones, while zoom and flip-camera use the same pair for both
         * states.
         */
        private fun defaultActionBar() = ActionBarConfiguration(
            flashButton = RoundButton(
                visible = true,
                backgroundColor = GalleroColor(
                        "?sbColorSurfaceHigh",
                        false),

                foregroundColor = GalleroColor(
                        "?sbColorOnPrimary",
                        false),

                activeBackgroundColor = GalleroColor(
                        "?sbColorWarning",
                        false),

                activeForegroundColor = GalleroColor(
                        "#1C1B1F",
                        false)

            ),
            zoomButton = RoundButton(
                visible = true,
                backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                foregroundColor = GalleroColor("?sbColorOnPrimary", false),
                activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
            ),
            flipCameraButton = RoundButton(
                visible = true,
                backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                foregroundColor = GalleroColor("?sbColorOnPrimary", false),
                activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
            )
        )
        /**
         * The finder uses aspectRatio 1.0 by 1.0, so its width equals its height, with a 2.0
         * stroke and a 10.0 corner radius in whatever units ViewFinderConfiguration works in.
         */
        private fun defaultViewFinder() = ViewFinderConfiguration(
            visible = true,
            style = FinderCorneredStyle(
                strokeColor = GalleroColor("?sbColorSurface", false),
                strokeWidth = 2.0,
                cornerRadius = 10.0
            ),
            backgroundColor = GalleroColor(
                "?sbColorSurfaceLow",
                false),
            aspectRatio = AspectRatio(width = 1.0, height = 1.0)
        )
        /**
         * Guidance text is visible by default and sits on a filled background with zero stroke
         * width.
         */
        private fun defaultUserGuidance() = UserGuidanceConfiguration(
            visible = true,
            title = StyledText(
                text = "?userGuidance",
                color = GalleroColor(
                    "?sbColorOnPrimary",
                    false)
            ),
            background = BackgroundStyle(
                strokeColor = GalleroColor(
                    "#00000000",
                    false),
                fillColor = GalleroColor(
                    "?sbColorSurfaceLow",
                    false),
                strokeWidth = 0.0
            )
        )
        /**
         * Both buttons are visible with icons hidden; the enable-camera button has equal stroke
         * and fill colors, while the close button uses that same color for its text instead. The
         * status bar mode here is DARK, whereas the top bar default uses LIGHT.
         */
        private fun defaultCameraPermission() = CameraPermissionScreen(
            statusBarMode = StatusBarMode.DARK,
            background = GalleroColor("?sbColorSurface", false),
            iconBackground = GalleroColor("?sbColorOutline", false),
            icon = IconStyle(
                visible = true,
                color = GalleroColor(
                    "?sbColorOnSurface",
                    false)
            ),
            enableCameraButton = ButtonConfiguration(
                visible = true,
                text = "?cameraPermissionEnableCameraButton",
                background = BackgroundStyle(
                    strokeColor = GalleroColor(
                        "?sbColorPrimary",
                        false),
                    fillColor = GalleroColor(
                        "?sbColorPrimary",
                        false),
                    strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                    iconVisible = false,
                color = GalleroColor(
                    "?sbColorOnPrimary",
                    false),
                    useShadow = false
                )
            ),
            closeButton = ButtonConfiguration(
            visible = true,
            text = "?cameraPermissionCloseButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor(
                    "#00000000", false),
                fillColor = GalleroColor(
                    "#00000000", false),
                strokeWidth = 0.0
            ),
            foreground = ForegroundStyle(
                iconVisible = false,
                color = GalleroColor(
                    "?sbColorPrimary", false),
                useShadow = false
            )
        ),
            enableCameraTitle = StyledText(
                text = "?cameraPermissionEnableCameraTitle",
                color = GalleroColor(
                    "?sbColorOnSurface", false)
            ),
            enableCameraExplanation = StyledText(
                text = "?cameraPermissionEnableCameraExplanation",
                color = GalleroColor(
                    "?sbColorOnSurfaceVariant", false)
            )
        )

        /**
         * Kept private and exposed through CREATOR below. Its reads must mirror writeToParcel one
         * for one, since a Parcel has no field names and any mismatch in order or read method
         * shifts every later value.
         */
        private val creator = object : Parcelable.Creator<BarcodeScannerConfiguration> {
            // with(source) makes the bare readString and readParcelable calls act on the incoming
            // parcel; each !! throws NullPointerException if the parcel held null at that slot,
            // and writeToParcel writes no null because every field has a non-null type.
            override fun createFromParcel(source: Parcel) = with(source) {
                // localization and recognizerConfiguration are read through their own CREATOR
                // because writeToParcel writes them with their own writeToParcel, without the
                // class-name header that writeParcelable adds. The other nested values go through
                // readParcelable, which needs that header and resolves it with this class's
                // loader. The header is what lets useCase come back as whichever BarcodeUseCase
                // subtype was written, not just SingleScanningMode.
                BarcodeScannerConfiguration(
                    version = readString()!!,
                    screen = readString()!!,
                    palette = readParcelable(BarcodeScannerConfiguration::class.java.classLoader)!!,
                    localization = BarcodeTextLocalization.CREATOR.createFromParcel(source),
                    backgroundColor = readParcelable(BarcodeScannerConfiguration::class.java.classLoader)!!,
                    topBar = readParcelable(BarcodeScannerConfiguration::class.java.classLoader)!!,
                    actionBar = readParcelable(BarcodeScannerConfiguration::class.java.classLoader)!!,
                    viewFinder = readParcelable(BarcodeScannerConfiguration::class.java.classLoader)!!,
                    userGuidance = readParcelable(BarcodeScannerConfiguration::class.java.classLoader)!!,
                    cameraPermission = readParcelable(BarcodeScannerConfiguration::class.java.classLoader)!!,
                    cameraConfiguration = readParcelable(BarcodeScannerConfiguration::class.java.classLoader)!!,
                    recognizerConfiguration = BarcodeRecognizerConfiguration.CREATOR.createFromParcel(source),
                    useCase = readParcelable(BarcodeScannerConfiguration::class.java.classLoader)!!,
                    sound = readParcelable(BarcodeScannerConfiguration::class.java.classLoader)!!,
                    vibration = readParcelable(BarcodeScannerConfiguration::class.java.classLoader)!!,
                    timeouts = readParcelable(BarcodeScannerConfiguration::class.java.classLoader)!!,

                )
            }

            // Required by the Parcelable.Creator contract; returns an array of the given size with
            // every slot null.
            override fun newArray(size: Int): Array<BarcodeScannerConfiguration?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeScannerConfiguration> = creator

        /**
         * Each reader below follows one rule: an absent key yields the same default as the primary
         * constructor, while a present key is cast directly. A key mapped to null or to a value of
         * another type therefore throws instead of falling back. For example, {"screen":
         * "BarcodeScanner"} takes screen from the map and version "1.0" from here, while
         * {"version": null} throws at the cast.
         */
        private fun versionFrom(source: Map<String, Any?>) =
            if (source.containsKey("version")) source["version"] as String else "1.0"

        private fun screenFrom(source: Map<String, Any?>) =
            if (source.containsKey("screen")) source["screen"] as String else "BarcodeScanner"

        /**
         * A nested section must itself be a map; Palette then reads its own keys from it.
         */
        private fun paletteFrom(source: Map<String, Any?>) =
            if (source.containsKey("palette")) {
                Palette(source["palette"] as Map<String, Any?>)
            } else defaultPalette()

        private fun localizationFrom(source: Map<String, Any?>) =
            if (source.containsKey("localization")) {
                BarcodeTextLocalization(source["localization"] as Map<String, Any?>)
            } else defaultLocalization()

        /**
         * Unlike the other sections, this value arrives as a plain string rather than a map, and
         * it is wrapped with false as the second argument, the same as the primary default.
         */
        private fun backgroundColorFrom(source: Map<String, Any?>) =
            if (source.containsKey("backgroundColor")) {
                GalleroColor(source["backgroundColor"] as String, false)
            } else GalleroColor("?sbColorSurfaceLow", false)

        private fun topBarFrom(source: Map<String, Any?>) =
            if (source.containsKey("topBar")) {
                TopBarConfiguration(source["topBar"] as Map<String, Any?>)
            } else defaultTopBar()

        private fun actionBarFrom(source: Map<String, Any?>) =
            if (source.containsKey("actionBar")) {
                ActionBarConfiguration(source["actionBar"] as Map<String, Any?>)
            } else defaultActionBar()

        private fun viewFinderFrom(source: Map<String, Any?>) =
            if (source.containsKey("viewFinder")) {
                ViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>)
            } else defaultViewFinder()

        private fun userGuidanceFrom(source: Map<String, Any?>) =
            if (source.containsKey("userGuidance")) {
                UserGuidanceConfiguration(source["userGuidance"] as Map<String, Any?>)
            } else defaultUserGuidance()

        private fun cameraPermissionFrom(source: Map<String, Any?>) =
            if (source.containsKey("cameraPermission")) {
                CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>)
            } else defaultCameraPermission()

        private fun cameraConfigurationFrom(source: Map<String, Any?>) =
            if (source.containsKey("cameraConfiguration")) {
                CameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>)
            } else CameraConfiguration()

        /**
         * Reads the key recognizerConfiguration, matching the key toJson writes, even though the
         * function name is shorter.
         */
        private fun recognizerFrom(source: Map<String, Any?>) =
            if (source.containsKey("recognizerConfiguration")) {
                BarcodeRecognizerConfiguration(source["recognizerConfiguration"] as Map<String, Any?>)
            } else BarcodeRecognizerConfiguration()

        /**
         * The declared BarcodeUseCase return type fixes both branches to the base type. A present
         * key passes its nested map to BarcodeUseCase(...), while an absent key always yields
         * SingleScanningMode.
         */
        private fun useCaseFrom(source: Map<String, Any?>): BarcodeUseCase =
            if (source.containsKey("useCase")) {
                BarcodeUseCase(source["useCase"] as Map<String, Any?>)
            } else SingleScanningMode()

        /**
         * An absent key gives an enabled sound of type MODERN_BEEP, the same as the primary
         * default.
         */
        private fun soundFrom(source: Map<String, Any?>) =
            if (source.containsKey("sound")) {
                Sound(source["sound"] as Map<String, Any?>)
            } else Sound(true, SoundType.MODERN_BEEP)

        private fun vibrationFrom(source: Map<String, Any?>) =
            if (source.containsKey("vibration")) {
                Vibration(source["vibration"] as Map<String, Any?>)
            } else Vibration(true)

        /**
         * An absent key gives Timeouts(0, 0), matching the primary constructor default.
         */
        private fun timeoutsFrom(source: Map<String, Any?>): Timeouts =
            if (source.containsKey("timeouts")) {
                Timeouts(source["timeouts"] as Map<String, Any?>)
            } else Timeouts(0, 0)
    }

    // Constructors
    constructor(source: Map<String, Any?>) : this(
        version = versionFrom(source),
        screen = screenFrom(source),
        palette = paletteFrom(source),
        localization = localizationFrom(source),
        backgroundColor = backgroundColorFrom(source),
        topBar = topBarFrom(source),
        actionBar = actionBarFrom(source),
        viewFinder = viewFinderFrom(source),
        userGuidance = userGuidanceFrom(source),
        cameraPermission = cameraPermissionFrom(source),
        cameraConfiguration = cameraConfigurationFrom(source),
        recognizerConfiguration = recognizerFrom(source),
        useCase = useCaseFrom(source),
        sound = soundFrom(source),
        vibration = vibrationFrom(source),
        timeouts = timeoutsFrom(source),
    )

    /**
     * Converts the JSON object with the shared toMap extension and then runs the map constructor,
     * so JSON input follows the same per-key defaults and cast rules as map input.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    // JSON
    @Throws(JSONException::class)
    fun toJson(): JSONObject = JSONObject().also {
        // The keys written here are exactly the keys the map readers check, so a JSONObject from
        // toJson has a value under every key when it is passed back to the JSON constructor.
        it.put("version", version)
        it.put("screen", screen)
        it.put("palette", palette.toJson())
        it.put("localization", localization.toJson())
        it.put("backgroundColor", backgroundColor.toJson())
        it.put("topBar", topBar.toJson())
        it.put("actionBar", actionBar.toJson())
        it.put("viewFinder", viewFinder.toJson())
        it.put("userGuidance", userGuidance.toJson())
        it.put("cameraPermission", cameraPermission.toJson())
        it.put("cameraConfiguration", cameraConfiguration.toJson())
        it.put("recognizerConfiguration", recognizerConfiguration.toJson())
        // Calls toJson on whatever BarcodeUseCase subtype the field currently holds.
        it.put("useCase", useCase.toJson())
        it.put("sound", sound.toJson())
        it.put("vibration", vibration.toJson())
        it.put("timeouts", timeouts.toJson())
    }

    // Parcelable
    override fun describeContents(): Int = 0

    /**
     * The order of these writes is the wire format; it must match createFromParcel field for
     * field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(screen)
        parcel.writeParcelable(palette, flags)
        // Written inline without a class-name header, so createFromParcel must read it with
        // BarcodeTextLocalization.CREATOR rather than readParcelable.
        localization.writeToParcel(parcel, flags)
        parcel.writeParcelable(backgroundColor, flags)
        parcel.writeParcelable(topBar, flags)
        parcel.writeParcelable(actionBar, flags)
        parcel.writeParcelable(viewFinder, flags)
        parcel.writeParcelable(userGuidance, flags)
        parcel.writeParcelable(cameraPermission, flags)
        parcel.writeParcelable(cameraConfiguration, flags)
        // Also written inline, so it is read back with BarcodeRecognizerConfiguration.CREATOR at
        // the matching position.
        recognizerConfiguration.writeToParcel(parcel, flags)
        // writeParcelable records the concrete class of useCase, which readParcelable uses to
        // rebuild the same subtype.
        parcel.writeParcelable(useCase, flags)
        parcel.writeParcelable(sound, flags)
        parcel.writeParcelable(vibration, flags)
        // This is the last field; a new field must be added at the same position in both this
        // method and createFromParcel.
        parcel.writeParcelable(timeouts, flags)
    }
}
