/*
 * Collects the settings for the medical certificate scanning screen into a JSON-backed parameter
 * object whose starting values come from the MedicalCertificateScreen.json asset. Each setter
 * changes its argument into the JSON form, such as a color string or an enum value, and writes it
 * straight into params. fromJson takes a different route: it lays a caller's JSON over the asset's
 * map and then deserializes the merged result. Reading the asset needs SapSingleton.context, so
 * either way of building an instance depends on that context being set. nativeParams is always a
 * freshly built default in both constructors.
 */
package io.gallero.sdk.ui.view.mc.configuration

import android.util.DisplayMetrics
import com.google.gson.reflect.TypeToken

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mc.configuration.json.JsonMedicalCertificateUserGuidanceStrings
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeConfiguration
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters

import kotlin.math.roundToInt

/**
 * Configuration object for [MedicalCertificateRecognizerActivity]
 */
class MedicalCertificateRecognizerConfiguration {

    /**
     * Every setter writes through to this object, so changes made after the configuration has been
     * passed to an intent are not part of that intent.
     */
    val params: MedicalCertificateRecognizerJsonConfiguration
    /**
     * No setter or input reaches this object; it always keeps its default values.
     */
    val nativeParams: MedicalCertificateScannerNativeConfiguration

    constructor() {
        // The asset file is read and parsed again for each new configuration.
        params = readParams()
        nativeParams = MedicalCertificateScannerNativeConfiguration()
    }

    fun setFlashEnabled(flashEnabled: Boolean) = params.setFlashEnabled(flashEnabled)
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) = params.setOrientationLockMode(cameraOrientationMode.toJson())
    fun setCameraModule(cameraModule: CameraModule) = params.setCameraModule(cameraModule.toJson())
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) = params.setCameraPreviewMode(cameraPreviewMode.toJson())
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) = params.setTopBarBackgroundColor(topBarBackgroundColor.toJsonColor())
    /**
     * This stores the active color; the inactive color has its own setter on the next line.
     */
    fun setTopBarButtonsColor(topBarButtonsColor: Int) = params.setTopBarButtonsActiveColor(topBarButtonsColor.toJsonColor())
    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) = params.setTopBarButtonsInactiveColor(topBarButtonsInactiveColor.toJsonColor())
    fun setCancelButtonTitle(cancelButtonTitle: String) = params.setCancelButtonTitle(cancelButtonTitle)
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) = params.setEnableCameraExplanationText(enableCameraExplanationText)
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) = params.setEnableCameraButtonTitle(enableCameraButtonTitle)
    fun setUseButtonsAllCaps(allCaps: Boolean) = params.setUseButtonsAllCaps(allCaps)
    fun setRecognizePatientInfo(isEnabled: Boolean) = params.setRecognizePatientInfo(isEnabled)
    fun setReturnCroppedDocumentImage(isEnabled: Boolean) = params.setReturnCroppedDocumentImage(isEnabled)
    fun setCameraOverlayColor(cameraOverlayColor: Int) = params.setCameraOverlayColor(cameraOverlayColor.toJsonColor())
    // Converts the width from pixels to density-independent units; null when no context is available
    fun setFinderLineWidth(finderLineWidth: Int) = params.setFinderLineWidth(finderLineWidth.let { width ->
        SapSingleton.context?.let { context ->
            (width / (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
        }?.toDouble()
    })
    fun setFinderLineColor(finderLineColor: Int) = params.setFinderLineColor(finderLineColor.toJsonColor())
    fun setShowFinderOverlay(show: Boolean) = params.setShowFinderOverlay(show)
    fun setUserGuidanceBackgroundColor(userGuidanceBackgroundColor: Int) = params.setUserGuidanceBackgroundColor(userGuidanceBackgroundColor.toJsonColor())
    fun setUserGuidanceTextColor(userGuidanceTextColor: Int) = params.setUserGuidanceTextColor(userGuidanceTextColor.toJsonColor())

    /**
     * Only four of the six guidance slots can be set here: the third and sixth are always passed
     * as null, and any argument left out also arrives as null.
     */
    fun setUserGuidanceStrings(
            cameraOpen: String? = null,
            scanning: String? = null,
            capturing: String? = null,
            processing: String? = null
    ) = params.setUserGuidanceStrings(JsonMedicalCertificateUserGuidanceStrings(
            cameraOpen,
            scanning,
            null,
            capturing,
            processing,
            null
    ))

    fun setErrorDialogTitle(title: String) = params.setErrorDialogTitle(title)
    fun setErrorDialogMessage(message: String) = params.setErrorDialogMessage(message)
    /**
     * Writes to setErrorDialogOkButton, the title of the dialog's OK button.
     */
    fun setErrorDialogOkButtonTitle(title: String) = params.setErrorDialogOkButton(title)
    fun setErrorDialogAccentColor(dialogAccentColor: Int) = params.setErrorDialogAccentColor(dialogAccentColor.toJsonColor())
    fun setErrorDialogOkButtonFilled(buttonFilled: Boolean) = params.setErrorDialogOkButtonFilled(buttonFilled)
    fun setErrorDialogOkButtonFilledTextColor(textColor: Int) = params.setErrorDialogOkButtonFilledTextColor(textColor.toJsonColor())
    fun setTouchToFocusEnabled(enabled: Boolean) = params.setTouchToFocusEnabled(enabled)

    /**
     * Used only by fromJson, which supplies a parameter object that has already been merged.
     */
    private constructor(
            params: MedicalCertificateRecognizerJsonConfiguration,
            nativeParams: MedicalCertificateScannerNativeConfiguration
    ) {
        this.params = params
        this.nativeParams = nativeParams
    }

    /** READING CONFIGURATION */
    companion object {
        private const val assetFileJson = "MedicalCertificateScreen.json"

        /**
         * The asset text is parsed into a generic map, written back to JSON and then bound to the
         * typed class, all with the same prepared Gson instance.
         */
        private fun readParams() = getJsonReader(SapSingleton.context, assetFileJson).use { reader ->
            val gson = GsonHelper.prepareGson()

            val text = reader.readText()
            val jsonMap: Map<String, Any?> = gson.fromJson(text, object : TypeToken<Map<String, Any?>>() {}.type)
            val jsonString = gson.toJson(jsonMap)

            gson.fromJson(jsonString, MedicalCertificateRecognizerJsonConfiguration::class.java)
        }

        /**
         * Creates a configuration from the given JSON string, applied over the values of the
         * MedicalCertificateScreen.json asset file.
         */
        fun fromJson(input: String): MedicalCertificateRecognizerConfiguration {
            val gson = GsonHelper.prepareGson()

            // The asset is read fresh here as well, so each call starts from the file's values and
            // not from any earlier configuration.
            getJsonReader(SapSingleton.context, assetFileJson).use { reader ->
                val text = reader.readText()
                val assetMap: Map<String, Any?> = gson.fromJson(text, object : TypeToken<Map<String, Any?>>() {}.type)

                // A malformed input string makes Gson throw at this point, before anything is
                // merged.
                val inputMap: Map<String, Any> = gson.fromJson(input, object : TypeToken<Map<String, Any>>() {}.type)

                // Only assetMap is serialized below, so the caller's values can reach the final
                // configuration only through this call and must be applied before it.
                updateParameters(inputMap, assetMap)

                // The merged map is turned back into JSON text so that Gson can bind it to the
                // typed configuration class.
                val finalConfiguration = gson.fromJson(gson.toJson(assetMap), MedicalCertificateRecognizerJsonConfiguration::class.java)

                // The native parameters are not taken from the input; they are always the default
                // object.
                return MedicalCertificateRecognizerConfiguration(finalConfiguration, MedicalCertificateScannerNativeConfiguration())
            }
        }
    }
}
