/*
 * Holds the settings for a batch barcode scanning screen in two parts. The first is a JSON-backed
 * parameter object filled from the bundled asset BatchBarcodeScreen.json. The second is a native
 * parameter object that holds classes, a zoom ratio, checksum algorithms and an icon value.
 * Instances come from the no-argument constructor, which reads the asset defaults, or from
 * fromJson, which layers caller JSON over those defaults. Setters convert SDK types to their JSON
 * form (colors through toJsonColor, enums, ratios and ranges through toJson) and write them into
 * params or nativeParams. Both creation paths need SapSingleton to already hold a context.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import android.content.Context
import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerAdditionalConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toJson
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import java.io.IOException
import kotlin.io.readText
import kotlin.math.roundToInt

/**
 * The primary constructor is private, so callers can only build instances through the no-argument
 * constructor or fromJson. Neither of them passes nativeParams, so every instance starts with a
 * newly constructed native configuration.
 */
class BatchBarcodeScannerConfiguration private constructor(val params : BatchBarcodeScannerJsonConfiguration,
                                                           val nativeParams: BatchBarcodeScannerNativeConfiguration = BatchBarcodeScannerNativeConfiguration()) {
    companion object {
        /**
         * Asset name opened through getJsonReader by both readDefaultParams and fromJson.
         */
        private const val assetFileJson = "BatchBarcodeScreen.json"

        @Throws(IOException::class)
        private fun readDefaultParams(): BatchBarcodeScannerJsonConfiguration {
            val context: Context? = SapSingleton.getContext()
            val gson: Gson = GsonHelper.prepareGson()
            // `use` closes the reader once readText returns, and also when readText throws.
            val json = context!!.getJsonReader(assetFileJson).use { it.readText() }
            val configJson: Map<String, Any?> = gson.fromJson(
                    json,
                    object : TypeToken<Map<String, Any?>?>() {}.type
            )
            // The map is serialized again so that binding to BatchBarcodeScannerJsonConfiguration
            // goes through the adapters of the prepared Gson.
            return gson.fromJson(gson.toJson(configJson), BatchBarcodeScannerJsonConfiguration::class.java)
        }

        /**
         * Builds a configuration from the bundled defaults, overridden by the values in the given JSON.
         */
        @Throws(IOException::class)
        fun fromJson(input: String): BatchBarcodeScannerConfiguration {
            val gson: Gson = GsonHelper.prepareGson()
            // The whole merge runs inside `use`, so the asset reader is closed after the typed
            // configuration is built. The `!!` fails here too when no context is set.
            val configuration = SapSingleton.getContext()!!.getJsonReader(assetFileJson).use { reader ->
                val defaultJson: MutableMap<String, Any?> = gson.fromJson(
                        reader.readText(),
                        object : TypeToken<MutableMap<String, Any?>?>() {}.type
                )
                // The caller's text is read as a generic map, so it can carry any subset of keys.
                // Malformed JSON makes Gson throw before any merging happens.
                val jsonToApply: Map<String, Any> = gson.fromJson(
                        input,
                        object : TypeToken<Map<String, Any>?>() {}.type
                )
                // defaultJson is the mutable map handed to updateParameters together with the
                // caller values. The next line serializes whatever that map holds afterwards.
                updateParameters(jsonToApply, defaultJson)
                gson.fromJson(gson.toJson(defaultJson), BatchBarcodeScannerJsonConfiguration::class.java)
            }
            // Only the JSON part comes from the input. Native-only settings such as filters and
            // mappers keep their defaults until a setter changes them.
            return BatchBarcodeScannerConfiguration(configuration)
        }
    }

    /**
     * Loads the asset defaults unchanged. It throws IOException if the asset cannot be read.
     */
    @Throws(IOException::class)
    constructor() : this(readDefaultParams())

    fun setClearButtonTitle(clearButtonTitle: String) = params.setClearButtonTitle(clearButtonTitle)

    fun setNoBarcodesTitle(noBarcodesTitle: String) = params.setNoBarcodesTitle(noBarcodesTitle)

    fun setSubmitButtonTitle(submitButtonTitle: String) = params.setSubmitButtonTitle(submitButtonTitle)

    /**
     * Color setters take an ARGB int and store it in the JSON color form produced by toJsonColor.
     */
    fun setDetailsBackgroundColor(@ColorInt color: Int) = params.setDetailsBackgroundColor(color.toJsonColor())

    fun setDetailsPrimaryColor(@ColorInt color: Int) = params.setDetailsPrimaryColor(color.toJsonColor())

    fun setDetailsActionColor(@ColorInt color: Int) = params.setDetailsActionColor(color.toJsonColor())

    fun setBarcodesCountText(placeholder: String) = params.setBarcodesCountText(placeholder)

    fun setBarcodesCountTextColor(@ColorInt color: Int) = params.setBarcodesCountTextColor(color.toJsonColor())

    fun setFetchingStateText(text: String) = params.setFetchingStateText(text)

    /**
     * Only the runtime class of the filter is stored, not the instance. Any state held in the
     * passed object is therefore not kept.
     */
    fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) = nativeParams.setBarcodeFilter(barcodeFilter.javaClass)

    /**
     * Each format is converted on its own; map keeps the list order, and duplicates are kept as
     * well.
     */
    fun setBarcodeFormatsFilter(barcodeFormat: List<BarcodeFormat>) =
        params.setBarcodeFormats(barcodeFormat.map {it.toJson()})

    /**
     * As with the filter, only the mapper's class is recorded in nativeParams.
     */
    fun setFormattedBarcodeDataMapper(dataMapper: FormattedBarcodeDataMapper) = nativeParams.setFormattedDataMapper(dataMapper.javaClass)

    /**
     * Kept in nativeParams as milliseconds, outside the JSON configuration.
     */
    fun setSuccessfulDetectionInterval(detectionIntervalInMs: Long) = nativeParams.setSuccessfulDetectionInterval(detectionIntervalInMs)

    fun setEngineMode(engineMode: EngineMode) = params.setEngineMode(engineMode.toJson())

    fun setAcceptedDocumentFormats(documentFormats: ArrayList<BarcodeDocumentFormat>) = params.setAcceptedDocumentFormats(documentFormats.map {it.toJson()})

    fun setFlashEnabled(flashEnabled: Boolean) = params.setFlashEnabled(flashEnabled)

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) = params.setOrientationLockMode(cameraOrientationMode.toJson())

    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) = params.setSuccessBeepEnabled(successBeepEnabled)

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) = params.setTopBarBackgroundColor(topBarBackgroundColor.toJsonColor())

    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) = params.setTopBarButtonsColor(topBarButtonsColor.toJsonColor())

    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) = params.setTopBarButtonsInactiveColor(topBarButtonsInactiveColor.toJsonColor())

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) = params.setCameraOverlayColor(cameraOverlayColor.toJsonColor())

    fun setViewFinderEnabled(viewFinderEnabled: Boolean) = params.setViewFinderEnabled(viewFinderEnabled)

    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) = params.setFinderAspectRatio(finderAspectRatio.toJson())

    // Converts pixels to density-independent units; without a context the width is cleared
    fun setFinderLineWidth(finderLineWidth: Int) = SapSingleton.getContext()?.resources?.displayMetrics?.xdpi?.div(DisplayMetrics.DENSITY_DEFAULT)
            ?.let { finderLineWidth.div(it).roundToInt().toDouble() }.let { params.setFinderLineWidth(it) }

    fun setFinderLineColor(@ColorInt finderLineColor: Int) = params.setFinderLineColor(finderLineColor.toJsonColor())

    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) = params.setFinderTextHintColor(finderTextHintColor.toJsonColor())

    fun setUseButtonsAllCaps(allCaps: Boolean) = params.setUseButtonsAllCaps(allCaps)

    /**
     * The seconds value is passed through as given, with no unit conversion.
     */
    fun setAutoCancelTimeout(seconds:Int)=params.setAutoCancelTimeout(seconds)

    /**
     * The zoom ratio goes to nativeParams, while the zoom range below is stored in the JSON
     * params.
     */
    fun setCameraZoomRatio(zoomRatio: Float) = nativeParams.setCameraZoomRatio(zoomRatio)

    fun setCameraZoomRange(zoomRange: ZoomRange) = params.setCameraZoomRange(zoomRange.toJson())

    fun setCameraModule(cameraModule: CameraModule) {
        params.setCameraModule(cameraModule.toJson())
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.setCameraPreviewMode(cameraPreviewMode.toJson())
    }

    fun setMinFocusDistanceLock(lock: Boolean) {
        params.setMinFocusDistanceLock(lock)
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) = params.setCancelButtonTitle(cancelButtonTitle)

    /**
     * The icon value is kept only in nativeParams, so fromJson input cannot set it.
     */
    fun setCancelButtonIcon(cancelButtonIcon: Int) = nativeParams.setCancelButtonIcon(cancelButtonIcon)

    fun setFinderTextHint(finderTextHint: String) = params.setFinderTextHint(finderTextHint)

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) = params.setEnableCameraExplanationText(enableCameraExplanationText)


    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) = params.setEnableCameraButtonTitle(enableCameraButtonTitle)


    /**
     * Copies each field of the additional configuration into the matching setter. The gs1 handling
     * mode, the first checksum algorithm and the code density are converted to JSON form first.
     */
    fun setAdditionalDetectionParameters(additionalConfiguration: BarcodeScannerAdditionalConfiguration) {
        params.setMinimumTextLength(additionalConfiguration.minimumTextLength)
        params.setMaximumTextLength(additionalConfiguration.maximumTextLength)
        params.setMinimum1DBarcodesQuietZone(additionalConfiguration.minimum1DQuietZoneSize)
        params.setGs1HandlingMode(additionalConfiguration.gs1HandlingMode.toJson())
        // The native side receives every checksum algorithm as a set, so duplicates collapse. The
        // JSON side on the next line receives only the first algorithm, or null for an empty list.
        // For example, [A, B, A] becomes {A, B} natively and A in params.
        nativeParams.setMsiPlesseyChecksumAlgorithms(additionalConfiguration.msiPlesseyChecksumAlgorithms.toSet())
        params.setMsiPlesseyChecksumAlgorithm(additionalConfiguration.msiPlesseyChecksumAlgorithms.firstOrNull()?.toJson())
        params.setStripCheckDigits(additionalConfiguration.stripCheckDigits)
        params.setLowPowerMode(additionalConfiguration.lowPowerMode)
        params.setCodeDensity(additionalConfiguration.codeDensity.toJson())
    }

    /**
     * The overlay configuration is stored as its JSON form, produced by toJson.
     */
    fun setSelectionOverlayConfiguration(configuration: SelectionOverlayConfiguration){
        params.setOverlayConfiguration(configuration.toJson())
    }

    /**
     * @param milliseconds Initial delay between camera-start and the moment where scan-logic executes.
     */
    fun setInitialScanDelayMs(milliseconds: Long) = params.setInitialScanDelay(milliseconds.toDouble()/1000)

    /**
     * Unlike setInitialScanDelayMs just above, which divides milliseconds by 1000 so that 1500 ms
     * is stored as 1.5, this flag is passed through unchanged.
     */
    fun setTouchToFocusEnabled(enabled: Boolean) = params.setTouchToFocusEnabled(enabled)

}
