package io.gallero.sdk.ui.view.generictext.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraOrientationMode
import kotlinx.parcelize.Parcelize

/**
 * The text data screen's configuration as its JSON asset (TextDataScreen.json) spells it; a null field is not
 * set. The camera module and preview mode are their enums' JSON names (`CameraModule.toJson`).
 */
@Parcelize
data class TextDataScannerJsonConfiguration(
    var cameraModule: String? = null,
    var cameraOverlayColor: String? = null,
    var cameraPreviewMode: String? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: String? = null,
    var finderLineWidth: Double? = null,
    var finderTextHintColor: String? = null,
    var flashEnabled: Boolean? = null,
    var maximumNumberOfAccumulatedFrames: Int? = null,
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int? = null,
    var ocrResolutionLimit: Long? = null,
    var orientationLockMode: JsonCameraOrientationMode? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var textDataScannerStep: JsonTextDataScannerStep? = null,
    var topBarBackgroundColor: String? = null,
    var topBarButtonsActiveColor: String? = null,
    var topBarButtonsInactiveColor: String? = null,
    var touchToFocusEnabled: Boolean? = null,
    var useButtonsAllCaps: Boolean? = null,
    var wordBoxHighlightColor: String? = null,
    var wordBoxHighlightEnabled: Boolean? = null
) : Parcelable

/**
 * A step of the text data screen as its JSON spells it: see [io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep].
 */
@Parcelize
data class JsonTextDataScannerStep(
    val guidanceText: String,
    val pattern: String? = null,
    val shouldMatchSubstring: Boolean? = null,
    val preferredZoom: Double,
    val aspectRatio: JsonAspectRatio,
    val unzoomedFinderHeight: Double? = null,
    val allowedSymbols: String? = null,
    val significantShakeDelay: Long? = null
) : Parcelable

/**
 * Lists only the parameters whose field is non-null, in this fixed order, so callers visit just
 * the values that were set.
 */
fun TextDataScannerJsonConfiguration.getIterator() = listOfNotNull(
    if (cameraModule != null) TextDataScannerParameter.CameraModule else null,
    if (cameraOverlayColor != null) TextDataScannerParameter.CameraOverlayColor else null,
    if (cameraPreviewMode != null) TextDataScannerParameter.CameraPreviewMode else null,
    if (cancelButtonTitle != null) TextDataScannerParameter.CancelButtonTitle else null,
    if (enableCameraButtonTitle != null) TextDataScannerParameter.EnableCameraButtonTitle else null,
    if (enableCameraExplanationText != null) TextDataScannerParameter.EnableCameraExplanationText else null,
    if (finderLineColor != null) TextDataScannerParameter.FinderLineColor else null,
    if (finderLineWidth != null) TextDataScannerParameter.FinderLineWidth else null,
    if (finderTextHintColor != null) TextDataScannerParameter.FinderTextHintColor else null,
    if (flashEnabled != null) TextDataScannerParameter.FlashEnabled else null,
    if (maximumNumberOfAccumulatedFrames != null) TextDataScannerParameter.MaximumNumberOfAccumulatedFrames else null,
    if (minimumNumberOfRequiredFramesWithEqualRecognitionResult != null) TextDataScannerParameter.MinimumNumberOfRequiredFramesWithEqualRecognitionResult else null,
    if (ocrResolutionLimit != null) TextDataScannerParameter.OcrResolutionLimit else null,
    if (orientationLockMode != null) TextDataScannerParameter.OrientationLockMode else null,
    if (replaceCancelButtonWithIcon != null) TextDataScannerParameter.ReplaceCancelButtonWithIcon else null,
    if (textDataScannerStep != null) TextDataScannerParameter.TextDataScannerStep else null,
    if (topBarBackgroundColor != null) TextDataScannerParameter.TopBarBackgroundColor else null,
    if (topBarButtonsActiveColor != null) TextDataScannerParameter.TopBarButtonsActiveColor else null,
    if (topBarButtonsInactiveColor != null) TextDataScannerParameter.TopBarButtonsInactiveColor else null,
    if (touchToFocusEnabled != null) TextDataScannerParameter.TouchToFocusEnabled else null,
    if (useButtonsAllCaps != null) TextDataScannerParameter.UseButtonsAllCaps else null,
    if (wordBoxHighlightColor != null) TextDataScannerParameter.WordBoxHighlightColor else null,
    if (wordBoxHighlightEnabled != null) TextDataScannerParameter.WordBoxHighlightEnabled else null
)
