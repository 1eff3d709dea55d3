package io.gallero.sdk.ui.view.vin.configuration.json

/**
 * Lists only the parameters whose field is non-null, in this fixed order, so callers visit just
 * the values that were set. If every field is null the result is an empty list, and nothing is
 * emitted for a field that was never set.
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
