/*
 * Holds the settings for the health insurance card scanner screen in two objects. params is a
 * typed JSON model read with Gson from the bundled EhicScreen.json asset. nativeParams holds
 * values that never pass through JSON: the cancel icon and the recognizer parameters. Setters turn
 * typed values such as enums and colour ints into their JSON forms through toJson and toJsonColor,
 * then change the shared model in place. fromJson lays caller JSON over the asset, and both ways
 * of building an instance read the asset through SapSingleton.context.
 */
package io.gallero.sdk.ui.view.hic.configuration

import android.util.DisplayMetrics
import com.google.gson.reflect.TypeToken
import io.gallero.ehicscanner.EhicRecognizerParameters
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt

/** The health insurance card scanner configuration */
class HealthInsuranceCardScannerConfiguration private constructor(
        val params: HealthInsuranceCardScannerJsonConfiguration,
        val nativeParams: HealthInsuranceCardScannerNativeConfiguration = HealthInsuranceCardScannerNativeConfiguration()
) {

    /**
     * Creates the default configuration from the bundled JSON asset.
     */
    constructor() : this(HealthInsuranceCardScannerConfiguration.loadParams())

    /**
     * Each setter changes params or nativeParams in place, so any code holding either object sees
     * the new value at once.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        params.flashEnabled = flashEnabled
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    fun setCameraModule(cameraModule: CameraModule) {
        params.cameraModule = cameraModule.toJson()
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    /**
     * The value lands in topBarButtonsActiveColor, the active state that pairs with
     * setTopBarButtonsInactiveColor.
     */
    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        params.topBarButtonsActiveColor = topBarButtonsColor.toJsonColor()
    }

    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    /**
     * Divides the pixel width by xdpi/DisplayMetrics.DENSITY_DEFAULT (160) and rounds the result.
     * For example, a width of 6 at an xdpi of 480 gives 6 / 3 = 2.0. Without a context the field
     * is set to null, not left unchanged.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        params.finderLineWidth =
                if (SapSingleton.context != null) {
                    (finderLineWidth / (SapSingleton.context!!.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt().toDouble()
                } else null
    }

    fun setFinderLineColor(finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    fun setFinderTextHintColor(finderTextHintColor: Int) {
        params.finderTextHintColor = finderTextHintColor.toJsonColor()
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * The cancel icon and the recognizer parameters live only in nativeParams, so fromJson never
     * sets them and they keep their defaults until these setters run.
     */
    fun setCancelButtonIcon(cancelButtonIcon: Int) {
        nativeParams.cancelButtonIcon = cancelButtonIcon
    }

    fun setRecognizerParameters(recognizerParameters: EhicRecognizerParameters) {
        nativeParams.recognizerParameters = recognizerParameters
    }

    fun setFinderTextHint(finderTextHint: String) {
        params.finderTextHint = finderTextHint
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    fun setDetectionStatusFailedDetectionText(detectionStatusFailedDetectionText: String) {
        params.detectionStatusFailedDetectionText = detectionStatusFailedDetectionText
    }

    fun setDetectionStatusFailedValidationText(detectionStatusFailedValidationText: String) {
        params.detectionStatusFailedValidationText = detectionStatusFailedValidationText
    }

    fun setDetectionStatusSuccessText(detectionStatusSuccessText: String) {
        params.detectionStatusSuccessText = detectionStatusSuccessText
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }

    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.touchToFocusEnabled = enabled
    }

    companion object {

        /**
         * fromJson and loadParams both read this bundled asset as the base set of defaults.
         */
        private const val assetFileJson = "EhicScreen.json"

        /**
         * Creates the configuration from a JSON string
         * @param input JSON string for feature configuration, applied over the predefined JSON file
         * @return HealthInsuranceCardScannerConfiguration instance
         */
        fun fromJson(input: String): HealthInsuranceCardScannerConfiguration {
            // Both maps use the same Gson instance from GsonHelper.prepareGson, so numbers and
            // other values decode the same way.
            val gson = GsonHelper.prepareGson()
            val json = gson.fromJson (
                getJsonReader(SapSingleton.context, assetFileJson).use {
                    it.readText()
                }, object : TypeToken<MutableMap<String, Any?>?>() {}.type
            ) as MutableMap<String, Any?>
            // The caller's JSON must parse to an object at the top level, because it is cast into
            // a map here.
            val configMap: MutableMap<String, Any> = gson.fromJson (
                input, object : TypeToken<MutableMap<String, Any>?>() {}.type
            )
            // The returned instance is built from json alone. The caller's values reach it only
            // through what updateParameters writes into that map.
            configMap.updateParameters(json)
            // Writing the merged map back out to JSON and reading it again turns the untyped map
            // into the typed model class.
            return HealthInsuranceCardScannerConfiguration(
                gson.fromJson(gson.toJson(json), HealthInsuranceCardScannerJsonConfiguration::class.java)
            )
        }

        /**
         * The no-argument constructor uses this to read the asset's defaults with nothing laid
         * over them.
         */
        private fun loadParams(): HealthInsuranceCardScannerJsonConfiguration {
            val gson = GsonHelper.prepareGson()
            val json = gson.fromJson(getJsonReader(SapSingleton.context, assetFileJson).use {
                it.readText()
            }, object : TypeToken<Map<String, Any?>>() {}.type) as Map<*, *>
            // The same JSON round trip as in fromJson turns the map into a
            // HealthInsuranceCardScannerJsonConfiguration.
            return gson.fromJson(gson.toJson(json), HealthInsuranceCardScannerJsonConfiguration::class.java)
        }
    }

}
