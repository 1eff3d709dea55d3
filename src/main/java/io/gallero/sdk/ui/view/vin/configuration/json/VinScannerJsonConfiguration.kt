/*
 * Holds the VIN scanner screen's settings as read from JSON and reports which of them were
 * actually given. Every field defaults to null, and getIterator turns the non-null fields into a
 * list of VinScannerParameter entries, so callers visit only the settings that are present and
 * then read each field themselves. The class is Parcelable through the parcelize plugin, which
 * generates the parcel code for all the constructor properties.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import kotlinx.parcelize.Parcelize

/**
 * The VIN screen's configuration as its JSON spells it; a null field is not set.
 */
@Parcelize
data class VinScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var cameraModule: String? = null,
    var cameraOverlayColor: String? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: String? = null,
    var finderLineWidth: Double? = null,
    var finderTextHintColor: String? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: String? = null,
    var topBarBackgroundColor: String? = null,
    var topBarButtonsActiveColor: String? = null,
    var topBarButtonsInactiveColor: String? = null,
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int? = null,
    var maximumNumberOfAccumulatedFrames: Int? = null,
    var ocrResolutionLimit: Int? = null,
    var useButtonsAllCaps: Boolean? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: String? = null,
    var touchToFocusEnabled: Boolean? = null,
    var aspectRatio: JsonAspectRatio? = null,
    var guidanceText: String? = null,
    var significantShakeDelay: Int? = null
) : Parcelable

/**
 * Returns the parameters whose fields are non-null, in the order the constructor declares them,
 * because listOfNotNull drops each null branch. For example, a configuration with only version and
 * flashEnabled set yields [Version, FlashEnabled], and one with no fields set yields an empty
 * list. Only keys are returned, not values, and despite the name the result is a List, not an
 * Iterator. A field added to the class needs a matching line here, or it will never be reported.
 */
fun VinScannerJsonConfiguration.getIterator() = listOfNotNull(
    if (version != null) VinScannerParameter.Version else null,
    if (screen != null) VinScannerParameter.Screen else null,
    if (cameraModule != null) VinScannerParameter.CameraModule else null,
    if (cameraOverlayColor != null) VinScannerParameter.CameraOverlayColor else null,
    if (cancelButtonTitle != null) VinScannerParameter.CancelButtonTitle else null,
    if (enableCameraButtonTitle != null) VinScannerParameter.EnableCameraButtonTitle else null,
    if (enableCameraExplanationText != null) VinScannerParameter.EnableCameraExplanationText else null,
    if (finderLineColor != null) VinScannerParameter.FinderLineColor else null,
    if (finderLineWidth != null) VinScannerParameter.FinderLineWidth else null,
    if (finderTextHintColor != null) VinScannerParameter.FinderTextHintColor else null,
    if (flashEnabled != null) VinScannerParameter.FlashEnabled else null,
    if (orientationLockMode != null) VinScannerParameter.OrientationLockMode else null,
    if (topBarBackgroundColor != null) VinScannerParameter.TopBarBackgroundColor else null,
    if (topBarButtonsActiveColor != null) VinScannerParameter.TopBarButtonsActiveColor else null,
    if (topBarButtonsInactiveColor != null) VinScannerParameter.TopBarButtonsInactiveColor else null,
    if (minimumNumberOfRequiredFramesWithEqualRecognitionResult != null) VinScannerParameter.MinimumNumberOfRequiredFramesWithEqualRecognitionResult else null,
    if (maximumNumberOfAccumulatedFrames != null) VinScannerParameter.MaximumNumberOfAccumulatedFrames else null,
    if (ocrResolutionLimit != null) VinScannerParameter.OcrResolutionLimit else null,
    if (useButtonsAllCaps != null) VinScannerParameter.UseButtonsAllCaps else null,
    if (replaceCancelButtonWithIcon != null) VinScannerParameter.ReplaceCancelButtonWithIcon else null,
    if (cameraPreviewMode != null) VinScannerParameter.CameraPreviewMode else null,
    if (touchToFocusEnabled != null) VinScannerParameter.TouchToFocusEnabled else null,
    if (aspectRatio != null) VinScannerParameter.AspectRatio else null,
    if (guidanceText != null) VinScannerParameter.GuidanceText else null,
    if (significantShakeDelay != null) VinScannerParameter.SignificantShakeDelay else null
)
