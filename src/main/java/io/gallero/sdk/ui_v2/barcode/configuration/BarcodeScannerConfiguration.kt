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
 * Configuration for the barcode scanner screen. It can be built from the primary constructor's
 * defaults, from a Map, or from a JSONObject, and it is passed between components as a Parcelable.
 * Defaults are written twice: once as parameter defaults and once as the fallbacks in the *From
 * helpers. Keep the two in step, or a configuration built from an empty Map will differ from
 * default().
 */
data class BarcodeScannerConfiguration(
    val version: String = "1.0",
    val screen: String = "BarcodeScanner",
    var palette: Palette = defaultPalette(),
    var localization: BarcodeTextLocalization = defaultLocalization(),
    var backgroundColor: GalleroColor = GalleroColor(
        "?sbColorSurfaceLow",
        hasAlpha = false),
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
     * Covers the `as Map<String, Any?>` casts in the *From helpers. At runtime those casts only
     * check that the value is a Map, not its key or value types, so a wrong nested entry fails
     * later, inside the nested constructor.
     */
    @Suppress("UNCHECKED_CAST")
    companion object {
        /**
         * Static for Java callers, and the same as calling the constructor with no arguments.
         */
        @JvmStatic
        fun default(): BarcodeScannerConfiguration = BarcodeScannerConfiguration()

        // Defaults
        private fun defaultPalette() = Palette(
            GalleroColor("#C8193C", hasAlpha = false),
            GalleroColor("#F5F5F5", hasAlpha = false),
            GalleroColor("#FF3737", hasAlpha = false),
            GalleroColor("#4EFFB4", hasAlpha = false),
            GalleroColor("#FFCE5C", hasAlpha = false),
            GalleroColor("#FFEDEE", hasAlpha = false),
            GalleroColor("#F5F5F5", hasAlpha = false),
            GalleroColor("#FFFFFF", hasAlpha = false),
            GalleroColor("#C8193C", hasAlpha = false),
            GalleroColor("#FFFFFF", hasAlpha = false),
            GalleroColor("#EFEFEF", hasAlpha = false),
            GalleroColor("#707070", hasAlpha = false),
            GalleroColor("#000000", hasAlpha = false),
            GalleroColor("#00000026", hasAlpha = false),
            GalleroColor("#0000007A", hasAlpha = false),
            GalleroColor("#000000A3", hasAlpha = false)
        )
        /**
         * Each default function builds a new object on every call, so two configurations never
         * share one nested default instance, even though every field here is a var.
         */
        private fun defaultLocalization() = BarcodeTextLocalization()
        private fun defaultTopBar() = TopBarConfiguration(
            title = StyledText(
                textResId = "?topBarTitle",
                foreground = GalleroColor(colorResId = "?sbColorOnPrimary", hasAlpha = false)
            ),
            topBarMode = TopBarMode.SOLID,
            statusBarMode = StatusBarMode.LIGHT,
            background = GalleroColor(colorResId = "?sbColorPrimary", hasAlpha = false),
            cancelButton = ButtonConfiguration(
                visible = true,
                title = "?topBarCancelButton",
                backgroundStyle = BackgroundStyle(
                    normal = GalleroColor("#00000000", hasAlpha = false),
                    highlighted = GalleroColor("#00000000", hasAlpha = false),
                    outlineWidth = 0.0
                ),
                foregroundStyle = ForegroundStyle(
                    hasImage = true,
                    normal = GalleroColor(colorResId = "?sbColorOnPrimary", hasAlpha = false),
                    highlighted = false
                )
            )
        )
        private fun defaultActionBar() = ActionBarConfiguration(
            autoButton = RoundButton(
                visible = true,
                color = GalleroColor(
                        "?sbColorSurfaceHigh",
                        hasAlpha = false),

                onColor = GalleroColor(
                        "?sbColorOnPrimary",
                        hasAlpha = false),

                onColorContrast = GalleroColor(
                        "?sbColorWarning",
                        hasAlpha = false),

                onColorInactive = GalleroColor(
                        "#1C1B1F",
                        hasAlpha = false)

            ),
            flashButton = RoundButton(
                visible = true,
                color = GalleroColor(colorResId = "?sbColorSurfaceHigh", hasAlpha = false),
                onColor = GalleroColor(colorResId = "?sbColorOnPrimary", hasAlpha = false),
                onColorContrast = GalleroColor(colorResId = "?sbColorSurfaceHigh", hasAlpha = false),
                onColorInactive = GalleroColor(colorResId = "?sbColorOnPrimary", hasAlpha = false)
            ),
            cameraSwitchButton = RoundButton(
                visible = true,
                color = GalleroColor(colorResId = "?sbColorSurfaceHigh", hasAlpha = false),
                onColor = GalleroColor(colorResId = "?sbColorOnPrimary", hasAlpha = false),
                onColorContrast = GalleroColor(colorResId = "?sbColorSurfaceHigh", hasAlpha = false),
                onColorInactive = GalleroColor(colorResId = "?sbColorOnPrimary", hasAlpha = false)
            )
        )
        private fun defaultViewFinder() = ViewFinderConfiguration(
            visible = true,
            style = FinderCorneredStyle(
                color = GalleroColor(colorResId = "?sbColorSurface", hasAlpha = false),
                weight = 2.0,
                lineLength = 10.0
            ),
            backgroundColor = GalleroColor(
                "?sbColorSurfaceLow",
                hasAlpha = false),
            aspectRatio = AspectRatio(widthRatio = 1.0, heightRatio = 1.0)
        )
        private fun defaultUserGuidance() = UserGuidanceConfiguration(
            visible = true,
            textOverlay = StyledText(
                textResId = "?userGuidance",
                foreground = GalleroColor(
                    colorResId = "?sbColorOnPrimary",
                    hasAlpha = false)
            ),
            textOverlayBackground = BackgroundStyle(
                normal = GalleroColor(
                    "#00000000",
                    hasAlpha = false),
                highlighted = GalleroColor(
                    "?sbColorSurfaceLow",
                    hasAlpha = false),
                outlineWidth = 0.0
            )
        )
        private fun defaultCameraPermission() = CameraPermissionScreen(
            statusBarMode = StatusBarMode.DARK,
            background = GalleroColor("?sbColorSurface", hasAlpha = false),
            cardBackground = GalleroColor("?sbColorOutline", hasAlpha = false),
            icon = IconStyle(
                hasImage = true,
                color = GalleroColor(
                    "?sbColorOnSurface",
                    false)
            ),
            button = ButtonConfiguration(
                visible = true,
                title = "?cameraPermissionEnableCameraButton",
                backgroundStyle = BackgroundStyle(
                    normal = GalleroColor(
                        colorResId = "?sbColorPrimary",
                        hasAlpha = false),
                    highlighted = GalleroColor(
                        colorResId = "?sbColorPrimary",
                        hasAlpha = false),
                    outlineWidth = 0.0
                ),
                foregroundStyle = ForegroundStyle(
                    hasImage = false,
                normal = GalleroColor(
                    "?sbColorOnPrimary",
                    false),
                    highlighted = false
                )
            ),
            secondaryButton = ButtonConfiguration(
            visible = true,
            title = "?cameraPermissionCloseButton",
            backgroundStyle = BackgroundStyle(
                normal = GalleroColor(
                    "#00000000", false),
                highlighted = GalleroColor(
                    "#00000000", false),
                outlineWidth = 0.0
            ),
            foregroundStyle = ForegroundStyle(
                hasImage = false,
                normal = GalleroColor(
                    "?sbColorPrimary", false),
                highlighted = false
            )
        ),
            title = StyledText(
                textResId = "?cameraPermissionEnableCameraTitle",
                foreground = GalleroColor(
                    "?sbColorOnSurface", false)
            ),
            subTitle = StyledText(
                textResId = "?cameraPermissionEnableCameraExplanation",
                foreground = GalleroColor(
                    "?sbColorOnSurfaceVariant", false)
            )
        )

        /**
         * Reads fields in exactly the order writeToParcel writes them. A field added, removed or
         * reordered on one side only makes every later read misaligned, yielding wrong values or
         * an exception.
         */
        private val creator = object : Parcelable.Creator<BarcodeScannerConfiguration> {
            override fun createFromParcel(source: Parcel) = with(source) {
                // The `!!` turns a null written by writeParcelable into a NullPointerException
                // here. The class loader is this class's own, so it must be able to see every
                // nested type.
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

            // Slots start as null; Parcel fills them.
            override fun newArray(size: Int): Array<BarcodeScannerConfiguration?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeScannerConfiguration> = creator

        /**
         * Only a missing key falls back to the default. A key that is present with a null or
         * non-String value throws on the cast. The same rule holds for every *From helper below.
         */
        private fun versionFrom(source: Map<String, Any?>) =
            if (source.containsKey("version")) source["version"] as String else "1.0"

        private fun screenFrom(source: Map<String, Any?>) =
            if (source.containsKey("screen")) source["screen"] as String else "BarcodeScanner"

        private fun paletteFrom(source: Map<String, Any?>) =
            if (source.containsKey("palette")) {
                Palette(source["palette"] as Map<String, Any?>)
            } else defaultPalette()

        private fun localizationFrom(source: Map<String, Any?>) =
            if (source.containsKey("localization")) {
                BarcodeTextLocalization(source["localization"] as Map<String, Any?>)
            } else defaultLocalization()

        /**
         * Takes a plain color string rather than a nested map, and always sets hasAlpha to false.
         * The fallback repeats the parameter default and must stay equal to it.
         */
        private fun backgroundColorFrom(source: Map<String, Any?>) =
            if (source.containsKey("backgroundColor")) {
                GalleroColor(source["backgroundColor"] as String, false)
            } else GalleroColor("?sbColorSurfaceLow", hasAlpha = false)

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

        private fun recognizerFrom(source: Map<String, Any?>) =
            if (source.containsKey("recognizerConfiguration")) {
                BarcodeRecognizerConfiguration(source["recognizerConfiguration"] as Map<String, Any?>)
            } else BarcodeRecognizerConfiguration()

        /**
         * The explicit return type keeps both branches typed as BarcodeUseCase rather than letting
         * the default branch narrow it.
         */
        private fun useCaseFrom(source: Map<String, Any?>): BarcodeUseCase =
            if (source.containsKey("useCase")) {
                BarcodeUseCase(source["useCase"] as Map<String, Any?>)
            } else SingleScanningMode()

        private fun soundFrom(source: Map<String, Any?>) =
            if (source.containsKey("sound")) {
                Sound(source["sound"] as Map<String, Any?>)
            } else Sound(true, SoundType.MODERN_BEEP)

        private fun vibrationFrom(source: Map<String, Any?>) =
            if (source.containsKey("vibration")) {
                Vibration(source["vibration"] as Map<String, Any?>)
            } else Vibration(true)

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
     * Converts to a Map first, so missing keys get the same defaults as the Map constructor.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    // JSON
    @Throws(JSONException::class)
    fun toJson(): JSONObject = JSONObject().also {
        // Key names here must match the ones the *From helpers look up. A mismatch makes a toJson
        // and JSONObject round trip silently fall back to the default for that field. Every field
        // is written, so reading the result back uses none of the fallbacks.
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
        it.put("useCase", useCase.toJson())
        it.put("sound", sound.toJson())
        it.put("vibration", vibration.toJson())
        it.put("timeouts", timeouts.toJson())
    }

    // Parcelable
    override fun describeContents(): Int = 0

    /**
     * Write order defines the parcel layout that createFromParcel reads. Change both together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(screen)
        parcel.writeParcelable(palette, flags)
        // Written inline with no type header, unlike the writeParcelable fields around it; only
        // BarcodeTextLocalization.CREATOR can read it back.
        localization.writeToParcel(parcel, flags)
        parcel.writeParcelable(backgroundColor, flags)
        parcel.writeParcelable(topBar, flags)
        parcel.writeParcelable(actionBar, flags)
        parcel.writeParcelable(viewFinder, flags)
        parcel.writeParcelable(userGuidance, flags)
        parcel.writeParcelable(cameraPermission, flags)
        parcel.writeParcelable(cameraConfiguration, flags)
        // Inline like localization; read back only through BarcodeRecognizerConfiguration.CREATOR.
        recognizerConfiguration.writeToParcel(parcel, flags)
        parcel.writeParcelable(useCase, flags)
        parcel.writeParcelable(sound, flags)
        parcel.writeParcelable(vibration, flags)
        parcel.writeParcelable(timeouts, flags)
    }
}
