package io.gallero.sdk.ui.view.check.configuration

import android.util.DisplayMetrics

import com.google.gson.reflect.TypeToken

import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.check.configuration.json.toJson
import io.gallero.sdk.ui.view.check.configuration.json.CheckRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerNativeConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.JsonCheckUserGuidanceStrings
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters

import kotlin.math.roundToInt

/**
 * Private, so instances come only from the no-argument constructor (asset defaults) or fromJson
 * (asset defaults plus overrides).
 */
class CheckRecognizerConfiguration private constructor(
    val params: CheckRecognizerJsonConfiguration,
    val nativeParams: CheckScannerNativeConfiguration = CheckScannerNativeConfiguration(),
) {

    /** Reads the default configuration from the bundled JSON asset. */
    constructor() : this(readDefaultParams())

    /** Flash is enabled or not */
    fun setFlashEnabled(flashEnabled: Boolean) {
        params.flashEnabled = flashEnabled
    }

    /** Mode which define how will be orientation of UI fixed. */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    /** Sets the camera module to use. */
    fun setCameraModule(cameraModule: CameraModule) {
        params.cameraModule = cameraModule.toJson()
    }

    /** Sets the preview mode to be used for the camera. */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    /** Whether a high resolution image is captured. */
    fun setCaptureHighResolutionImage(captureHighResolutionImage: Boolean) {
        params.captureHighResolutionImage = captureHighResolutionImage
    }

    /** Accepted standards of scanned check. */
    fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>) {
        // Replaces the whole list; an empty list stores an empty list.
        params.acceptedCheckStandards = acceptedCheckStandards.map { it.toJson() }
    }

    /** Background color for the top bar (toolbar) (in ARGB). */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    /** Foreground color for the button texts in the top bar (toolbar) (in ARGB). */
    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        // Writes the active color; the inactive one has its own setter.
        params.topBarButtonsActiveColor = topBarButtonsColor.toJsonColor()
    }

    /** Inactive foreground color for the button texts in the top bar (toolbar) (in ARGB). */
    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    /** The finder line width in pixels. */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // Pixels are divided by xdpi / DENSITY_DEFAULT (160). For example, 12 px at xdpi 480 gives
        // 12 / 3 = 4.0. If SapSingleton.context is null, the width is stored as null.
        params.finderLineWidth = SapSingleton.context?.let { sdkCtx ->
            val xdpi = sdkCtx.resources.displayMetrics.xdpi
            (finderLineWidth / (xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
        }?.toDouble()
    }

    /** Aspect ratio (width divided by height) of the finder. */
    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        params.finderAspectRatio = finderAspectRatio.toJson()
    }

    /** Finder line color (in ARGB). */
    fun setFinderLineColor(finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    /** The semi-transparent color of the camera overlay (in ARGB). */
    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    /** Cancel Button title. */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    /** Optional text for camera enabling explanation label. Use to replace default text. */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    /** Optional button title for camera enabling. Use to replace default text. */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    /** Are buttons text in all caps */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }

    /** Background color (in ARGB) for the user guidance hints. */
    fun setUserGuidanceBackgroundColor(userGuidanceBackgroundColor: Int) {
        params.userGuidanceBackgroundColor = userGuidanceBackgroundColor.toJsonColor()
    }

    /** Text color (in ARGB) for the user guidance hints. */
    fun setUserGuidanceTextColor(userGuidanceTextColor: Int) {
        params.userGuidanceTextColor = userGuidanceTextColor.toJsonColor()
    }

    /** Whether touch to focus is enabled */
    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.touchToFocusEnabled = enabled
    }

    /**
     * User guidance hints text values.
     * - [startScanning] message for start scanning check
     * - [scanning] message for scanning check
     * - [capturing] message before check capture
     * - [processing] message for processing
     */
    fun setUserGuidanceStrings(
        startScanning: String? = null,
        scanning: String? = null,
        capturing: String? = null,
        processing: String? = null,
    ) {
        // noFrontTextWarning is always null here, and omitted arguments stay null.
        val userGuidanceStrings = JsonCheckUserGuidanceStrings(
            startScanningMessage = startScanning,
            scanningMessage = scanning,
            noFrontTextWarning = null,
            capturingMessage = capturing,
            processingMessage = processing,
        )

        // Replaces the whole strings object, so values from an earlier call are not kept.
        params.userGuidanceStringValues = userGuidanceStrings
    }

    companion object {

        /**
         * Same asset for both construction paths, so the defaults match.
         */
        private const val assetFileJson = "CheckScreen.json"

        /** The defaults of the bundled JSON asset. */
        private fun readDefaultParams(): CheckRecognizerJsonConfiguration =
            SapSingleton.context.let { ctx ->
                val gson = GsonHelper.prepareGson()
                // Parsed to a generic map and serialized again so the typed parse follows the same
                // path as fromJson, which edits the map before that step.
                ctx.getJsonReader(assetFileJson).use { reader ->
                    val type: TypeToken<Map<String, Any>> = object :
                        TypeToken<Map<String, Any>>() {}
                    val jsonMap: Map<String, Any> = gson.fromJson(reader.readText(), type.type)
                    val allDefaultJsonString = gson.toJson(jsonMap)
                    gson.fromJson(
                        allDefaultJsonString,
                        CheckRecognizerJsonConfiguration::class.java
                    )
                }
            }

        /**
         * Parses the input as a map and passes it to updateParameters along with the asset map.
         * Only the asset map is serialized afterwards, so input affects the result only through
         * that call.
         */
        fun fromJson(input: String): CheckRecognizerConfiguration {
            val gson = GsonHelper.prepareGson()

            val customConfig =
                SapSingleton.context.getJsonReader(assetFileJson).use { reader ->
                    val type: TypeToken<Map<String, Any>> = object : TypeToken<Map<String, Any>>() {}
                    val jsonMap: Map<String, Any> = gson.fromJson(reader.readText(), type.type)
                    val customJsonMap: Map<String, Any> =
                        gson.fromJson(input, type.type)
                    updateParameters(customJsonMap, jsonMap)
                    val mergedJsonString = gson.toJson(jsonMap)

                    gson.fromJson(
                        mergedJsonString,
                        CheckRecognizerJsonConfiguration::class.java
                    )
                }

            // nativeParams is not read from JSON; it always takes its default value here.
            return CheckRecognizerConfiguration(customConfig)
        }
    }
}
