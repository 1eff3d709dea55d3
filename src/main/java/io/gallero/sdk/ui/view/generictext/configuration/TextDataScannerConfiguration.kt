package io.gallero.sdk.ui.view.generictext.configuration

import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerJsonConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerNativeConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt

/**
 * config holds values kept in JSON form. nativeConfig holds values that stay as Android resource
 * ids or classes. The setters store what they are given without checking ranges.
 */
@Suppress("LongParameterList")
class TextDataScannerConfiguration internal constructor(
    val config: TextDataScannerJsonConfiguration,
    val nativeConfig: TextDataScannerNativeConfiguration = TextDataScannerNativeConfiguration()
) {

    // Loads the default configuration from the bundled asset file.
    constructor(step: TextDataScannerStep) :
            this(
                readDefaultConfig(),
                TextDataScannerNativeConfiguration()
            ) {
        // Only the callback's runtime class goes into nativeConfig, not the instance. A null
        // callback leaves the default native value untouched.
        step.cleanRecognitionResultCallback?.let {
            nativeConfig.cleanRecognitionResultCallback = it.javaClass
        }
        step.validationCallback?.let {
            nativeConfig.validationCallback = it.javaClass
        }

        // This runs after the asset defaults are parsed, so the given step replaces whatever step
        // the asset file held.
        config.textDataScannerStep = with(TextDataScannerStep) { step.toJson() }
    }

    /**
     * Set flashEnabled in camera configuration.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        config.flashEnabled = flashEnabled
    }


    /**
     * Set orientationLockMode in camera configuration.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        config.orientationLockMode = cameraOrientationMode.toJson()
    }

    /**
     * Set cameraModule in camera configuration.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        config.cameraModule = cameraModule.toJson()
    }

    /**
     * Set cameraPreviewMode in camera configuration.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        config.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    /**
     * Set top bar background color
     */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        // The colour is an ARGB int converted with toJsonColor before it is stored, as with every
        // colour setter here.
        config.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    /**
     * Top bar buttons color. Sets the active tint color for top bar buttons.
     */
    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        config.topBarButtonsActiveColor = topBarButtonsColor.toJsonColor()
    }

    /**
     * Sets inactive tint color for all top bar icons.
     */
    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        config.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    /**
     * Sets the camera overlay color.
     */
    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        config.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    /**
     * Sets the line width of the text finder.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // Converts the width from pixels to density-independent units.
        config.finderLineWidth = SapSingleton.context?.let {
            (finderLineWidth / (it.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
                .toDouble()
        }
    }

    /**
     * Sets the line color of the text finder.
     */
    fun setFinderLineColor(finderLineColor: Int) {
        config.finderLineColor = finderLineColor.toJsonColor()
    }

    /**
     * Sets the color of the text hint in the finder.
     */
    fun setFinderTextHintColor(finderTextHintColor: Int) {
        config.finderTextHintColor = finderTextHintColor.toJsonColor()
    }

    /**
     * Sets the title of the cancel button.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        config.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * Sets the icon for the cancel button.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        // The icon is a drawable resource id, so it goes into nativeConfig and never into the JSON
        // config.
        nativeConfig.cancelButtonIcon = cancelButtonIcon
    }

    /**
     * Sets the text for ask camera permission screen.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        config.enableCameraExplanationText = enableCameraExplanationText
    }

    /**
     * Sets the title for the ask camera permission button.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        config.enableCameraButtonTitle = enableCameraButtonTitle
    }

    /**
     * Sets the highlight color of the word boxes on recognized text
     */
    fun setWordBoxHighlightColor(@ColorInt color: Int) {
        config.wordBoxHighlightColor = color.toJsonColor()
    }

    /**
     * Sets the enabled/disabled highlight word box on recognized text
     */
    fun setWordBoxHighlightEnabled(enabled: Boolean) {
        config.wordBoxHighlightEnabled = enabled
    }

    /**
     * Sets the minimum number of required frames with equal recognition result.
     */
    fun setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(numberOfFrames: Int) {
        // Stored unchecked, so zero or negative counts pass through as given.
        config.minimumNumberOfRequiredFramesWithEqualRecognitionResult = numberOfFrames
    }

    /**
     * Sets the maximum number of last accumulated frames during analysis.
     */
    fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int) {
        config.maximumNumberOfAccumulatedFrames = numberOfFrames
    }

    /**
     * Sets the resolution limit used for OCR.
     */
    fun setOcrResolutionLimit(ocrResolutionLimit: Int) {
        // Widened from Int to Long, so the stored value always fits.
        config.ocrResolutionLimit = ocrResolutionLimit.toLong()
    }

    /**
     * Sets whether buttons use all caps.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        config.useButtonsAllCaps = allCaps
    }

    /**
     * Enables or disables touch to focus.
     */
    fun setTouchToFocusEnabled(enabled: Boolean) {
        config.touchToFocusEnabled = enabled
    }

    companion object {

        /**
         * Both the step constructor and fromJson read their defaults from this asset.
         */
        private const val assetFileJson = "TextDataScreen.json"

        // Read outside the constructor call: the instrumented host (Robolectric) can't verify a
        // try block before a constructor's delegation.
        private fun readDefaultConfig(): TextDataScannerJsonConfiguration =
                GsonHelper.prepareGson().let { gson ->
                    getJsonReader(context = SapSingleton.context, configFileName = assetFileJson).use {
                        // The asset is read as a generic map, serialized again and then parsed
                        // into the typed class. This is the same route fromJson takes, with no
                        // input merged.
                        val configs: Map<String, Any?> = gson.fromJson(
                            it.readText(), object : TypeToken<Map<String, Any?>?>() {}.type
                        )
                        val config = gson.toJson(configs)
                        gson.fromJson(
                            config,
                            TextDataScannerJsonConfiguration::class.java
                        )
                    }
                }

        // Applies the values from the given JSON over the default configuration from the asset file.
        fun fromJson(input: String): TextDataScannerConfiguration {
            val gson = GsonHelper.prepareGson()

            // use closes the reader even though the function returns from inside the block.
            getJsonReader(context = SapSingleton.context, configFileName = assetFileJson).use {
                val mainConfigs: Map<String, Any?> =
                    gson.fromJson(it.readText(), object : TypeToken<Map<String, Any?>?>() {}.type)
                // The input must be a JSON object at the top level, because it is read into a
                // string-keyed map.
                val inputConfigs: Map<String, Any> =
                    gson.fromJson(input, object : TypeToken<Map<String, Any>?>() {}.type)

                // Only mainConfigs is serialized afterwards, so any input value that is not
                // written into it is lost.
                updateParameters(inputConfigs, mainConfigs)
                val config = gson.toJson(mainConfigs)
                // nativeConfig is always a fresh default here. Callback classes and the cancel
                // icon are never set through JSON and need the setters or the step constructor.
                return TextDataScannerConfiguration(
                    config = gson.fromJson(
                        config,
                        TextDataScannerJsonConfiguration::class.java
                    )
                )
            }
        }
    }
}
