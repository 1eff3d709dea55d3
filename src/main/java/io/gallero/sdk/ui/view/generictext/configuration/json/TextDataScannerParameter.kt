/*
 * Names, as singleton markers of a sealed hierarchy, each setting of the text data screen. They
 * are listed in the same order in which getIterator yields them, so code can `when` over exactly
 * the settings that were given.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

/**
 * One marker per field of [TextDataScannerJsonConfiguration], for the fields that are set.
 */
sealed class TextDataScannerParameter {
    object CameraModule : TextDataScannerParameter()
    object CameraOverlayColor : TextDataScannerParameter()
    object CameraPreviewMode : TextDataScannerParameter()
    object CancelButtonTitle : TextDataScannerParameter()
    object EnableCameraButtonTitle : TextDataScannerParameter()
    object EnableCameraExplanationText : TextDataScannerParameter()
    object FinderLineColor : TextDataScannerParameter()
    object FinderLineWidth : TextDataScannerParameter()
    object FinderTextHintColor : TextDataScannerParameter()
    object FlashEnabled : TextDataScannerParameter()
    object MaximumNumberOfAccumulatedFrames : TextDataScannerParameter()
    object MinimumNumberOfRequiredFramesWithEqualRecognitionResult : TextDataScannerParameter()
    object OcrResolutionLimit : TextDataScannerParameter()
    object OrientationLockMode : TextDataScannerParameter()
    object ReplaceCancelButtonWithIcon : TextDataScannerParameter()
    /**
     * Shares its simple name with the TextDataScannerStep entity class. Where both are in scope,
     * the marker must be written TextDataScannerParameter.TextDataScannerStep.
     */
    object TextDataScannerStep : TextDataScannerParameter()
    object TopBarBackgroundColor : TextDataScannerParameter()
    object TopBarButtonsActiveColor : TextDataScannerParameter()
    object TopBarButtonsInactiveColor : TextDataScannerParameter()
    object TouchToFocusEnabled : TextDataScannerParameter()
    object UseButtonsAllCaps : TextDataScannerParameter()
    object WordBoxHighlightColor : TextDataScannerParameter()
    object WordBoxHighlightEnabled : TextDataScannerParameter()
}
