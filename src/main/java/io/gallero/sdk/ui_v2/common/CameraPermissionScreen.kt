/*
 * Holds the styling for a screen shown when camera permission is denied: status bar mode, colors,
 * icon, two buttons and two text blocks, each with a default. An instance is built from defaults,
 * from a string-keyed map or from a JSONObject via that map. It is written back out with toJson,
 * or sent through a Parcel. The Parcel path depends on writeToParcel and Creator handling the
 * eight fields in one fixed order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONObject

/**
 * All properties are mutable vars, so a shared instance can be changed by any holder; the defaults
 * here are repeated in the map constructor's fallbacks and must be kept in step with them.
 */
data class CameraPermissionScreen(
    var statusBarMode: StatusBarMode = StatusBarMode.DARK,
    var background: GalleroColor = GalleroColor("?sbColorSurface", false),
    var iconBackground: GalleroColor = GalleroColor(
        "?sbColorOutline", false
    ),
    var icon: IconStyle = IconStyle(
        visible = true,
        color = GalleroColor("?sbColorOnSurface", false),
    ),
    var enableCameraButton: ButtonConfiguration = ButtonConfiguration(
        text = "Grant permission",
        background = BackgroundStyle(),
        foreground = ForegroundStyle(),
    ),
    var closeButton: ButtonConfiguration = ButtonConfiguration(
        text = "Close",
        background = BackgroundStyle(),
        foreground = ForegroundStyle(),
    ),
    var enableCameraTitle: StyledText = StyledText(
        text = "Camera permission denied!",
        color = GalleroColor("?sbColorOnSurface", false),
    ),
    var enableCameraExplanation: StyledText = StyledText(
        text = "Please allow the usage of the camera to start the scanning process.",
        color = GalleroColor("?sbColorOnSurfaceVariant", false),
    )
) : Parcelable {
    // Missing keys fall back to the defaults; present keys must hold non-null values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>): this(
        statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String)
            else StatusBarMode.DARK,
        background = if (source.containsKey("background")) GalleroColor(source["background"] as String, false)
            else GalleroColor("?sbColorSurface", false),
        iconBackground = if (source.containsKey("iconBackground")) GalleroColor(source["iconBackground"] as String, false)
            else GalleroColor("?sbColorOutline", false),
        icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>)
            else IconStyle(
                visible = true,
                color = GalleroColor("?sbColorOnSurface", false),
            ),
        enableCameraButton = if (source.containsKey("enableCameraButton"))
            ButtonConfiguration(source["enableCameraButton"] as Map<String, Any?>)
            else ButtonConfiguration(
                text = "Grant permission",
                background = BackgroundStyle(),
                foreground = ForegroundStyle(),
            ),
        closeButton = if (source.containsKey("closeButton"))
            ButtonConfiguration(source["closeButton"] as Map<String, Any?>)
            else ButtonConfiguration(
                text = "Close",
                background = BackgroundStyle(),
                foreground = ForegroundStyle(),
            ),
        enableCameraTitle = if (source.containsKey("enableCameraTitle"))
            StyledText(source["enableCameraTitle"] as Map<String, Any?>)
            else StyledText(
                text = "Camera permission denied!",
                color = GalleroColor("?sbColorOnSurface", false),
            ),
        enableCameraExplanation = if (source.containsKey("enableCameraExplanation"))
            StyledText(source["enableCameraExplanation"] as Map<String, Any?>)
            else StyledText(
                text = "Please allow the usage of the camera to start the scanning process.",
                color = GalleroColor("?sbColorOnSurfaceVariant", false),
            ),
    )
    /**
     * Delegates to the map constructor, so a key absent from the JSON falls back to its default
     * exactly as for a map.
     */
    constructor(json: JSONObject): this(json.toMap())

    /**
     * Writes all eight properties under the same keys the map constructor checks, each through the
     * nested type's own toJson.
     */
    fun toJson(): JSONObject = JSONObject().also { json ->
        json.put("statusBarMode", statusBarMode.toJson())
        json.put("background", background.toJson())
        json.put("iconBackground", iconBackground.toJson())
        json.put("icon", icon.toJson())
        json.put("enableCameraButton", enableCameraButton.toJson())
        json.put("closeButton", closeButton.toJson())
        json.put("enableCameraTitle", enableCameraTitle.toJson())
        json.put("enableCameraExplanation", enableCameraExplanation.toJson())
    }

    /**
     * Returns 0 to report that no special contents such as file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Field order is the wire format: Creator reads the same eight values back in exactly this
     * sequence, so reordering, adding or removing a write here without the matching change there
     * shifts every later read. The status bar mode goes out as its enum name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(statusBarMode.name)
        background.writeToParcel(out, flags)
        iconBackground.writeToParcel(out, flags)
        icon.writeToParcel(out, flags)
        enableCameraButton.writeToParcel(out, flags)
        closeButton.writeToParcel(out, flags)
        enableCameraTitle.writeToParcel(out, flags)
        enableCameraExplanation.writeToParcel(out, flags)
    }

    /**
     * Reads fields in writeToParcel's order; the enum is rebuilt with valueOf, so a null string
     * fails on the non-null assertion and an unknown name throws IllegalArgumentException.
     */
    class Creator : Parcelable.Creator<CameraPermissionScreen> {
        override fun createFromParcel(parcel: Parcel): CameraPermissionScreen {
            return CameraPermissionScreen(
                statusBarMode = StatusBarMode.valueOf(parcel.readString()!!),
                background = GalleroColor.CREATOR.createFromParcel(parcel),
                iconBackground = GalleroColor.CREATOR.createFromParcel(parcel),
                icon = IconStyle.CREATOR.createFromParcel(parcel),
                enableCameraButton = ButtonConfiguration.CREATOR.createFromParcel(parcel),
                closeButton = ButtonConfiguration.CREATOR.createFromParcel(parcel),
                enableCameraTitle = StyledText.CREATOR.createFromParcel(parcel),
                enableCameraExplanation = StyledText.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<CameraPermissionScreen?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CameraPermissionScreen> = Creator()

        @JvmStatic
        fun default(): CameraPermissionScreen {
            return CameraPermissionScreen()
        }
    }
}
