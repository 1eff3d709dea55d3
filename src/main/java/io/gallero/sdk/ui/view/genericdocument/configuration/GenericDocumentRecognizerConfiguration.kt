/*
 * Builds the settings for a generic document recognizer screen as a mutable JSON-shaped object,
 * plus a separate object for native-only values. Instances come either from fromJson, which merges
 * caller JSON over defaults read from a bundled asset, or from the public no-argument constructor,
 * which loads only those asset defaults. The setters then write into params, turning colors, enums
 * and document types into their JSON forms. Only the cancel button icon goes to nativeParams. Both
 * entry points read the asset through SapSingleton.context.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import com.google.gson.reflect.TypeToken
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerNativeConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.JsonDocumentsDisplayConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.JsonFieldsDisplayConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.toJson
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt

/**
 * The primary constructor is private, so callers obtain instances only through fromJson or the
 * no-argument constructor. Both properties are read-only references, but the setters mutate their
 * contents in place.
 */
class GenericDocumentRecognizerConfiguration private constructor(
    val params: GenericDocumentRecognizerJsonConfiguration,
    val nativeParams: GenericDocumentRecognizerNativeConfiguration = GenericDocumentRecognizerNativeConfiguration()
) {
    companion object {

        /**
         * Asset holding the default values, read by both fromJson and loadDefaultParams.
         */
        private const val assetFileJson = "GenericDocumentScreen.json"

        /**
         * Merging happens on untyped maps, so the input only needs the keys it wants to change,
         * and every other key keeps its asset value. Gson throws a JsonSyntaxException if the
         * asset or the input is malformed JSON.
         */
        fun fromJson(input: String): GenericDocumentRecognizerConfiguration {
            val gson = GsonHelper.prepareGson()

            val config: GenericDocumentRecognizerJsonConfiguration = getJsonReader(
                SapSingleton.context, assetFileJson
            ).use { jsonReader ->
                val baseConfiguration: Map<String, Any?> = gson.fromJson(
                    jsonReader.readText(), object : TypeToken<Map<String, Any?>?>() {}.type
                )
                // The input is parsed as a Map<String, Any>, not Any?, unlike the asset map above
                // it.
                val fromJsonParsedConfig: Map<String, Any> = gson.fromJson(
                    input, object : TypeToken<Map<String, Any>?>() {}.type
                )
                // Values from the given JSON override the defaults from the asset file
                updateParameters(fromJsonParsedConfig, baseConfiguration)
                // The merged map is serialized back to text and parsed again so that Gson can turn
                // the untyped map into the typed configuration class.
                gson.fromJson(gson.toJson(baseConfiguration), GenericDocumentRecognizerJsonConfiguration::class.java)
            }

            return GenericDocumentRecognizerConfiguration(config)
        }

        /**
         * Does the same work as fromJson without the merge step, so default-only and merged
         * configurations pass through the same map-to-typed conversion.
         */
        private fun loadDefaultParams(): GenericDocumentRecognizerJsonConfiguration {
            val context = SapSingleton.context
            val gson = GsonHelper.prepareGson()

            val config: GenericDocumentRecognizerJsonConfiguration = getJsonReader(
                context, assetFileJson
            ).use { jsonReader ->
                val baseConfiguration: Map<String, Any?> = gson.fromJson(
                    jsonReader.readText(), object : TypeToken<Map<String, Any?>?>() {}.type
                )
                // This uses the same round trip through an untyped map as fromJson, so both paths
                // convert values in the same way.
                gson.fromJson(gson.toJson(baseConfiguration), GenericDocumentRecognizerJsonConfiguration::class.java)
            }

            return config
        }
    }

    /**
     * nativeParams takes its default instance here, because only params is loaded from the asset.
     */
    constructor() : this(loadDefaultParams())

    /**
     * Every setter overwrites one field, so the last call wins. None of them validates its
     * argument.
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

    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        // Despite the method name, this writes the active-state color; the inactive color has its
        // own setter below.
        params.topBarButtonsActiveColor = topBarButtonsColor.toJsonColor()
    }

    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    /**
     * The width is divided by xdpi/160 and rounded to a whole number. For example, 5 px at an xdpi
     * of 320 gives 5 / 2.0 = 2.5, which roundToInt turns into 3, stored as 3.0. The calculation
     * uses horizontal physical dpi, not the logical density.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // Converts pixels to density-independent units; stays null without a context
        params.finderLineWidth =
            SapSingleton.context?.let { context ->
                (finderLineWidth / (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
                    .toDouble()
            }
    }

    fun setFinderLineColor(finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }


    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * Unlike the other values, this resource id is stored in nativeParams, not in the JSON-shaped
     * params.
     */
    fun setCancelButtonIcon(cancelButtonIcon: Int) {
        nativeParams.cancelButtonIcon = cancelButtonIcon
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    fun setClearButtonTitle(clearButtonTitle: String) {
        params.clearButtonTitle = clearButtonTitle
    }

    fun setSubmitButtonTitle(submitButtonTitle: String) {
        params.submitButtonTitle = submitButtonTitle
    }

    fun setDetailsBackgroundColor(@ColorInt color: Int) {
        params.detailsBackgroundColor = color.toJsonColor()
    }

    fun setDetailsPrimaryColor(@ColorInt color: Int) {
        params.detailsPrimaryColor = color.toJsonColor()
    }

    fun setDetailsActionColor(@ColorInt color: Int) {
        params.detailsActionColor = color.toJsonColor()
    }

    fun setFieldsCountTextColor(@ColorInt color: Int) {
        params.fieldsCountTextColor = color.toJsonColor()
    }

    fun setFieldConfidenceHighColor(@ColorInt color: Int) {
        params.fieldConfidenceHighColor = color.toJsonColor()
    }

    fun setFieldConfidenceModerateColor(@ColorInt color: Int) {
        params.fieldConfidenceModerateColor = color.toJsonColor()
    }

    fun setFieldConfidenceLowColor(@ColorInt color: Int) {
        params.fieldConfidenceLowColor = color.toJsonColor()
    }

    fun setFieldConfidenceTextColor(@ColorInt color: Int) {
        params.fieldConfidenceTextColor = color.toJsonColor()
    }

    fun setTipTextColor(@ColorInt color: Int) {
        params.tipTextColor = color.toJsonColor()
    }

    fun setTipBackgroundColor(@ColorInt color: Int) {
        params.tipBackgroundColor = color.toJsonColor()
    }

    fun setFieldsCountText(text: String) {
        params.fieldsCountText = text
    }

    fun setConfidenceValue(text: String) {
        params.confidenceValue = text
    }

    fun setScanBackSideTitle(text: String) {
        params.scanBackSideTitle = text
    }

    fun setScanFrontSideTitle(text: String) {
        params.scanFrontSideTitle = text
    }

    fun setStartScanningTitle(text: String) {
        params.startScanningTitle = text
    }

    fun setScannedEverythingTitle(text: String) {
        params.scannedEverythingTitle = text
    }

    fun setImageTitle(text: String) {
        params.imageTitle = text
    }

    fun setNoDataTitle(text: String) {
        params.noDataTitle = text
    }

    /**
     * Replaces the whole accepted list. Each type is mapped through toJson, keeping the order of
     * the given list.
     */
    fun setAcceptedDocumentTypes(documentTypes: ArrayList<RootDocumentType>) {
        params.acceptedDocumentTypes = documentTypes.map { it.toJson() }
    }

    /**
     * The Float is widened to Double, so the stored value can show float precision, such as 0.1f
     * becoming 0.10000000149011612.
     */
    fun setSharpnessAcceptanceFactor(sharpnessAcceptanceFactor: Float) {
        params.sharpnessAcceptanceFactor = sharpnessAcceptanceFactor.toDouble()
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }

    /**
     * Each map entry becomes one JSON entry carrying the key, the default text and the converted
     * display state. Entries follow HashMap iteration order, so their order is not guaranteed, and
     * the previous list is replaced entirely.
     */
    fun setFieldsDisplayConfiguration(configuration: HashMap<String, FieldProperties>) {
        params.fieldsDisplayConfiguration =
                configuration.map { (key, config) ->
                    JsonFieldsDisplayConfiguration(key, config.defaultDisplayText, config.defaultDisplayState.toJson())
                }
    }

    /**
     * Only the key and the default display text are carried over; documents have no display state
     * here, unlike fields.
     */
    fun setDocumentDisplayConfiguration(configuration: HashMap<String, DocumentProperties>) {
        params.documentsDisplayConfiguration =
                configuration.map { (key, config) ->
                    JsonDocumentsDisplayConfiguration(key, config.defaultDisplayText)
                }
    }

    /**
     * Converting from a HashSet means the list has no duplicates, and its order follows set
     * iteration.
     */
    fun setExcludedFieldTypes(excludedFields: HashSet<String>) {
        params.excludedFieldTypes = excludedFields.toList()
    }

    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.touchToFocusEnabled = enabled
    }
}
