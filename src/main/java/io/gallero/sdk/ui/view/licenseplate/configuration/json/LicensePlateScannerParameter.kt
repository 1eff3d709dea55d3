/*
 * Sealed set of value-less markers, one per configuration field that is set. Every case is an
 * object, so it holds no data. Because the class is sealed, a `when` over it can list every case
 * and then needs no else branch.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

/**
 * One marker per field of [LicensePlateScannerJsonConfiguration], for the fields that are set.
 */
sealed class LicensePlateScannerParameter {
    /**
     * Each marker is a single shared instance, so equality here is identity, and a marker says
     * which field is set but never what its value is.
     */
    object Version : LicensePlateScannerParameter()
    object Screen : LicensePlateScannerParameter()
    object CameraModule : LicensePlateScannerParameter()
    object CameraOverlayColor : LicensePlateScannerParameter()
    object CancelButtonTitle : LicensePlateScannerParameter()
    object EnableCameraButtonTitle : LicensePlateScannerParameter()
    object EnableCameraExplanationText : LicensePlateScannerParameter()
    object FinderLineColor : LicensePlateScannerParameter()
    object FinderLineWidth : LicensePlateScannerParameter()
    object FinderTextHint : LicensePlateScannerParameter()
    object FinderTextHintColor : LicensePlateScannerParameter()
    object FlashEnabled : LicensePlateScannerParameter()
    object OrientationLockMode : LicensePlateScannerParameter()
    object TopBarBackgroundColor : LicensePlateScannerParameter()
    object TopBarButtonsActiveColor : LicensePlateScannerParameter()
    object TopBarButtonsInactiveColor : LicensePlateScannerParameter()
    object MinNumberOfRequiredFramesWithEqualRecognitionResult : LicensePlateScannerParameter()
    object MaximumNumberOfAccumulatedFrames : LicensePlateScannerParameter()
    object UseButtonsAllCaps : LicensePlateScannerParameter()
    object SignificantShakeDelay : LicensePlateScannerParameter()
    object ScanStrategy : LicensePlateScannerParameter()
    object ConfirmationDialogTitle : LicensePlateScannerParameter()
    object ConfirmationDialogMessage : LicensePlateScannerParameter()
    object ConfirmationDialogConfirmButtonTitle : LicensePlateScannerParameter()
    object ConfirmationDialogRetryButtonTitle : LicensePlateScannerParameter()
    object ConfirmationDialogAccentColor : LicensePlateScannerParameter()
    object ConfirmationDialogConfirmButtonFilled : LicensePlateScannerParameter()
    object ConfirmationDialogConfirmButtonFilledTextColor : LicensePlateScannerParameter()
    object ReplaceCancelButtonWithIcon : LicensePlateScannerParameter()
    object CameraPreviewMode : LicensePlateScannerParameter()
    /**
     * A case added to this class must also be handled by every exhaustive `when` over it, or that
     * code no longer compiles.
     */
    object TouchToFocusEnabled : LicensePlateScannerParameter()
}
