/*
 * Builds and edits the settings of a license plate scanner screen. Defaults come from a bundled
 * JSON asset, which is read through the context held by SapSingleton. Gson parses that asset into
 * a generic map, can merge caller JSON over it, and reads the map back as a typed
 * LicensePlateScannerJsonConfiguration. Each setter then turns a platform value (enum, color int,
 * pixel width) into its JSON form and writes it into params in place. The cancel icon resource
 * goes to nativeParams instead.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import android.util.DisplayMetrics
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.licenseplate.LicensePlateScanStrategy
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerJsonConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerNativeConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.json.toJson
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt

class LicensePlateScannerConfiguration(
    val params: LicensePlateScannerJsonConfiguration,
    val nativeParams: LicensePlateScannerNativeConfiguration = LicensePlateScannerNativeConfiguration()
) {
    companion object {
        /**
         * Both loaders read this same file, so a configuration built with the no-arg constructor
         * and one built by fromJson start from identical defaults.
         */
        private val assetFileJson = "LicensePlateScreen.json"

        /**
         * Reads the asset as a generic map, then turns it into the typed class through a JSON
         * round trip. This is the same path fromJson takes, but with no overrides applied.
         */
        private fun loadParams(): LicensePlateScannerJsonConfiguration {
            val context = SapSingleton.context
            // use closes the reader once parsing finishes, even if Gson throws.
            return getJsonReader(context, assetFileJson).use { reader ->
                GsonHelper.prepareGson().let {
                    val source: Map<String, Any?> = it.fromJson(
                        reader.readText(),
                        object : TypeToken<Map<String, Any?>?>() {}.type
                    )
                    it.fromJson(it.toJson(source), LicensePlateScannerJsonConfiguration::class.java)
                }
            }
        }

        /**
         * Expects input to be a JSON object. Gson throws on malformed text, and nothing here
         * catches that.
         */
        fun fromJson(input: String): LicensePlateScannerConfiguration {
            val context = SapSingleton.context
            val params = getJsonReader(context, assetFileJson).use { reader ->
                GsonHelper.prepareGson().let {
                    // Read as a mutable map because updateParameters writes the overrides into it.
                    val source: MutableMap<String, Any?> = it.fromJson(
                        reader.readText(),
                        object : TypeToken<MutableMap<String, Any?>?>() {}.type
                    )
                    val overrides: Map<String, Any> = it.fromJson(
                        input,
                        object : TypeToken<Map<String, Any>?>() {}.type
                    )
                    // Apply the given values on top of the default asset configuration
                    overrides.updateParameters(source)
                    // Serializing the merged map and reading it back yields the typed object. Any
                    // key the input did not give keeps its asset value.
                    it.fromJson(it.toJson(source), LicensePlateScannerJsonConfiguration::class.java)
                }
            }
            // Only params comes from the JSON, so nativeParams keeps its default. Call
            // setCancelButtonIcon afterwards to change the icon.
            return LicensePlateScannerConfiguration(params)
        }
    }

    /**
     * Uses the asset defaults unchanged.
     */
    constructor() : this(loadParams())

    fun setFlashEnabled(flashEnabled: Boolean) {
        params.setFlashEnabled(flashEnabled)
    }

    /**
     * Enum setters store the value's JSON form from toJson, not the enum itself.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        params.setOrientationLockMode(cameraOrientationMode.toJson())
    }

    fun setCameraModule(cameraModule: CameraModule) {
        params.setCameraModule(cameraModule.toJson())
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.setCameraPreviewMode(cameraPreviewMode.toJson())
    }

    /**
     * Color setters store ints through toJsonColor, so params holds the JSON color form.
     */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        params.setTopBarBackgroundColor(topBarBackgroundColor.toJsonColor())
    }

    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        // Writes the active color; the inactive color has its own setter below.
        params.setTopBarButtonsActiveColor(topBarButtonsColor.toJsonColor())
    }

    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        params.setTopBarButtonsInactiveColor(topBarButtonsInactiveColor.toJsonColor())
    }

    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        params.setCameraOverlayColor(cameraOverlayColor.toJsonColor())
    }

    /**
     * Divides the pixel width by xdpi/160 and rounds. For example, 5 px at xdpi 320 gives 5/2 =
     * 2.5, and roundToInt makes that 3. The stored value is 3.0.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // Convert pixels to density-independent units
        params.setFinderLineWidth(SapSingleton.context?.let { context ->
            (finderLineWidth / (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt().toDouble()
        })
    }

    fun setFinderLineColor(finderLineColor: Int) {
        params.setFinderLineColor(finderLineColor.toJsonColor())
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.setCancelButtonTitle(cancelButtonTitle)
    }

    fun setCancelButtonIcon(cancelButtonIcon: Int) {
        // Kept in nativeParams as a raw resource id, outside the JSON params object.
        nativeParams.cancelButtonIcon = cancelButtonIcon
    }

    fun setConfirmationDialogTitle(title: String) {
        params.setConfirmationDialogTitle(title)
    }

    fun setConfirmationDialogMessage(message: String) {
        params.setConfirmationDialogMessage(message)
    }

    fun setConfirmationDialogConfirmButtonTitle(confirmButton: String) {
        params.setConfirmationDialogConfirmButtonTitle(confirmButton)
    }

    fun setConfirmationDialogRetryButtonTitle(retryButton: String) {
        params.setConfirmationDialogRetryButtonTitle(retryButton)
    }

    fun setConfirmationDialogAccentColor(dialogAccentColor: Int) {
        params.setConfirmationDialogAccentColor(dialogAccentColor.toJsonColor())
    }

    fun setConfirmationDialogConfirmButtonFilled(buttonFilled: Boolean) {
        params.setConfirmationDialogConfirmButtonFilled(buttonFilled)
    }

    fun setConfirmationDialogConfirmButtonFilledTextColor(textColor: Int) {
        params.setConfirmationDialogConfirmButtonFilledTextColor(textColor.toJsonColor())
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.setEnableCameraExplanationText(enableCameraExplanationText)
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.setEnableCameraButtonTitle(enableCameraButtonTitle)
    }

    /**
     * The frame counts go to params unchecked; this class applies no range limits.
     */
    fun setMinNumberOfRequiredFramesWithEqualRecognitionResult(numberOfFrames: Int) {
        params.setMinNumberOfRequiredFramesWithEqualRecognitionResult(numberOfFrames)
    }

    fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int) {
        params.setMaximumNumberOfAccumulatedFrames(numberOfFrames)
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.setUseButtonsAllCaps(allCaps)
    }

    fun setFinderTextHint(finderTextHint: String) {
        params.setFinderTextHint(finderTextHint)
    }

    fun setFinderTextHintColor(finderTextHintColor: Int) {
        params.setFinderTextHintColor(finderTextHintColor.toJsonColor())
    }
    /**
     * Converted through toJson like the camera enums above.
     */
    fun setScanStrategy(scanStrategy: LicensePlateScanStrategy) {
        params.setScanStrategy(scanStrategy.toJson())
    }
    /**
     * The value is passed as given, with no unit conversion here.
     */
    fun setSignificantShakeDelay(significantShakeDelay: Long) {
        params.setSignificantShakeDelay(significantShakeDelay)
    }

    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.setTouchToFocusEnabled(enabled)
    }
}
