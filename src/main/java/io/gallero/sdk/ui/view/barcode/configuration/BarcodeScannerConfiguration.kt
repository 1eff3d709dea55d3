/*
 * Builds the settings for a barcode scanning screen by keeping two objects side by side: params, a
 * JSON-shaped parameter set, and nativeParams, which holds values kept out of the JSON such as a
 * filter class, a drawable id and a set of checksum algorithms. Defaults are read from a JSON
 * asset through the context in SapSingleton, and fromJson merges caller JSON over those defaults
 * before building the typed object. Setters write directly into one of the two objects, converting
 * typed values with toJson or toJsonColor where needed, so they can be called in any order and a
 * later call overwrites an earlier one.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.util.DisplayMetrics
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeImageGenerationType
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toJson
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt

/**
 * Instances come only from the no-arg constructor or fromJson; both expose params and nativeParams
 * as mutable objects that the setters below change in place.
 */
class BarcodeScannerConfiguration private constructor(
        val params: BarcodeScannerJsonConfiguration,
        val nativeParams: BarcodeScannerNativeConfiguration = BarcodeScannerNativeConfiguration()
) {

    /**
     * Kept in milliseconds in nativeParams, unlike the scan delays in params, which are stored in
     * seconds.
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
        nativeParams.delayAfterFocusCompleteMs = delay
    }

    fun setDelayAfterScanMs(milliseconds: Long) {
        // Converted to seconds as a double, e.g. 1500 ms becomes 1.5.
        params.delayAfterScan = milliseconds.toDouble() / 1000
    }

    fun setBarcodeImageGenerationType(imageType: BarcodeImageGenerationType) {
        params.barcodeImageGenerationType = imageType.toJson()
    }

    fun setConfirmationDialogConfiguration(configuration: BarcodeConfirmationDialogConfiguration) {
        params.confirmationDialogConfiguration = configuration.toJson()
    }

    fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        // Only the filter's class is kept, so no state held by the passed instance is carried in
        // this configuration.
        nativeParams.barcodeFilter = barcodeFilter.javaClass
    }

    fun setBarcodeFormatsFilter(barcodeFormat: List<BarcodeFormat>) {
        params.barcodeFormats = barcodeFormat.map { it.toJson() }
    }

    fun setEngineMode(engineMode: EngineMode) {
        params.engineMode = engineMode.toJson()
    }

    fun setAcceptedDocumentFormats(documentFormats: ArrayList<BarcodeDocumentFormat>) {
        params.acceptedDocumentFormats = documentFormats.map { it.toJson() }
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        params.flashEnabled = flashEnabled
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) {
        params.successBeepEnabled = successBeepEnabled
    }

    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        params.topBarButtonsColor = topBarButtonsColor.toJsonColor()
    }

    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        // Despite the setter's name, the value lands in the flash button's inactive color field.
        params.flashButtonInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    fun setViewFinderEnabled(viewFinderEnabled: Boolean) {
        params.viewFinderEnabled = viewFinderEnabled
    }

    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        params.finderAspectRatio = finderAspectRatio.toJson()
    }

    fun setFinderLineWidth(finderLineWidth: Int) {
        // Divides the pixel width by xdpi / 160 to get density-independent units, e.g. 6 px at
        // xdpi 480 gives 6 / 3 = 2.0; with no context set the field becomes null.
        params.finderLineWidth = SapSingleton.context?.let {
            (finderLineWidth / (it.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt().toDouble()
        }
    }

    fun setFinderLineColor(finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    fun setFinderTextHintColor(finderTextHintColor: Int) {
        params.finderTextHintColor = finderTextHintColor.toJsonColor()
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }

    fun setAutoCancelTimeout(seconds: Int) {
        // Stored as whole seconds, unlike the millisecond-based delay setters.
        params.autoCancelTimeout = seconds
    }

    fun setCameraZoomRatio(zoomFactor: Float) {
        // The exact zoom ratio goes to nativeParams, while the allowed zoom range below goes to
        // params.
        nativeParams.cameraZoomRatio = zoomFactor
    }

    fun setCameraZoomRange(zoomRange: ZoomRange) {
        params.cameraZoomRange = zoomRange.toJson()
    }

    fun setCameraModule(cameraModule: CameraModule) {
        params.cameraModule = cameraModule.toJson()
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    fun setMinFocusDistanceLock(lock: Boolean) {
        params.minFocusDistanceLock = lock
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    fun setCancelButtonIcon(cancelButtonIcon: Int) {
        nativeParams.cancelButtonIcon = cancelButtonIcon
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

    fun setAdditionalDetectionParameters(additionalConfiguration: BarcodeScannerAdditionalConfiguration) {
        params.minimumTextLength = additionalConfiguration.minimumTextLength
        params.maximumTextLength = additionalConfiguration.maximumTextLength
        params.minimum1DBarcodesQuietZone = additionalConfiguration.minimum1DQuietZoneSize
        params.gs1HandlingMode = additionalConfiguration.gs1HandlingMode.toJson()
        // The full list is kept as a set, so duplicates collapse; the JSON field below carries
        // only the first algorithm and is null when the list is empty.
        nativeParams.msiPlesseyChecksumAlgorithms = additionalConfiguration.msiPlesseyChecksumAlgorithms.toSet()
        params.msiPlesseyChecksumAlgorithm = additionalConfiguration.msiPlesseyChecksumAlgorithms.firstOrNull()?.toJson()
        params.stripCheckDigits = additionalConfiguration.stripCheckDigits
        params.lowPowerMode = additionalConfiguration.lowPowerMode
        params.codeDensity = additionalConfiguration.codeDensity.toJson()
    }

    fun setSelectionOverlayConfiguration(configuration: SelectionOverlayConfiguration) {
        params.overlayConfiguration = configuration.toJson()
    }

    fun setInitialScanDelayMs(milliseconds: Long) {
        // Same milliseconds-to-seconds conversion as the scan delay, e.g. 500 ms becomes 0.5.
        params.initialScanDelay = milliseconds.toDouble() / 1000
    }

    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.touchToFocusEnabled = enabled
    }

    /**
     * Loads defaults from the asset; nativeParams keeps its own defaults.
     */
    constructor() : this(readDefaultParams())

    companion object {
        // Asset read by both fromJson and readDefaultParams, so both start from the same defaults.
        private const val assetFileJson = "BarcodeScreen.json"

        // Values from the given JSON override the defaults read from the asset file
        fun fromJson(input: String): BarcodeScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            // use closes the asset reader once the block returns its result.
            val configuration = SapSingleton.context.getJsonReader(assetFileJson).use { reader ->
                val configMap = gson.fromJson<MutableMap<String, Any?>>(
                    reader.readText(), object : TypeToken<MutableMap<String, Any?>?>() {}.type
                )
                // inputMap is passed first and configMap second; only configMap is serialized
                // afterwards, so the merge must land there to take effect.
                val inputMap = gson.fromJson<MutableMap<String, Any>>(
                    input, object : TypeToken<MutableMap<String, Any>?>() {}.type
                )
                updateParameters(inputMap, configMap)
                // The merged map is turned back into a JSON string and parsed again to get the
                // typed configuration object.
                gson.fromJson<BarcodeScannerJsonConfiguration>(gson.toJson(configMap), BarcodeScannerJsonConfiguration::class.java)
            }
            // Only params comes from the merged JSON; nativeParams starts with its defaults.
            return BarcodeScannerConfiguration(configuration)
        }

        // Same asset parsing as fromJson, without merging any caller values.
        private fun readDefaultParams(): BarcodeScannerJsonConfiguration {
            val gson = GsonHelper.prepareGson()
            return SapSingleton.context.getJsonReader(assetFileJson).use { reader ->
                val configMap = gson.fromJson<Map<String, Any?>>(reader.readText(), object : TypeToken<Map<String, Any?>?>() {}.type)
                // Round-trips through a generic map and a JSON string before mapping onto the
                // typed class.
                gson.fromJson<BarcodeScannerJsonConfiguration>(gson.toJson(configMap), BarcodeScannerJsonConfiguration::class.java)
            }
        }
    }
}
