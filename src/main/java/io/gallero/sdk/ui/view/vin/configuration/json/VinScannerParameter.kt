/*
 * Declares one stateless singleton per VinScannerJsonConfiguration field. Because the class is
 * sealed, a when over it can be exhaustive. The objects carry no values.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

/**
 * One marker per field of [VinScannerJsonConfiguration], for the fields that are set.
 */
sealed class VinScannerParameter {
    object Version : VinScannerParameter()
    object Screen : VinScannerParameter()
    object CameraModule : VinScannerParameter()
    object CameraOverlayColor : VinScannerParameter()
    object CancelButtonTitle : VinScannerParameter()
    object EnableCameraButtonTitle : VinScannerParameter()
    object EnableCameraExplanationText : VinScannerParameter()
    object FinderLineColor : VinScannerParameter()
    object FinderLineWidth : VinScannerParameter()
    object FinderTextHintColor : VinScannerParameter()
    object FlashEnabled : VinScannerParameter()
    object OrientationLockMode : VinScannerParameter()
    object TopBarBackgroundColor : VinScannerParameter()
    object TopBarButtonsActiveColor : VinScannerParameter()
    object TopBarButtonsInactiveColor : VinScannerParameter()
    /**
     * This object and the next two name the settings that the VIN activity copies onto VinScanner.
     */
    object MinimumNumberOfRequiredFramesWithEqualRecognitionResult : VinScannerParameter()
    object MaximumNumberOfAccumulatedFrames : VinScannerParameter()
    object OcrResolutionLimit : VinScannerParameter()
    object UseButtonsAllCaps : VinScannerParameter()
    object ReplaceCancelButtonWithIcon : VinScannerParameter()
    object CameraPreviewMode : VinScannerParameter()
    object TouchToFocusEnabled : VinScannerParameter()
    /**
     * Inside this class the name AspectRatio means this object, not io.gallero.sdk.AspectRatio, so
     * code here must qualify the latter.
     */
    object AspectRatio : VinScannerParameter()
    /**
     * Names the field that the activity shows as the finder's hint text.
     */
    object GuidanceText : VinScannerParameter()
    object SignificantShakeDelay : VinScannerParameter()
}
