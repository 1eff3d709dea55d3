/*
 * Names each field of HealthInsuranceCardScannerJsonConfiguration with a data-free singleton, one
 * per field and in the same order. Because the class is sealed, a when over it can be exhaustive,
 * so a field added to the configuration needs its object here too, or such a when stops compiling
 * or misses it. @Keep stops code shrinking from removing or renaming these classes.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import androidx.annotation.Keep

/**
 * One marker per field of [HealthInsuranceCardScannerJsonConfiguration], for the fields that are set.
 */
@Keep
sealed class HealthInsuranceCardScannerParameter {
    /**
     * Each object is a stateless singleton, so markers compare by identity and can serve as set
     * members or map keys.
     */
    object Version : HealthInsuranceCardScannerParameter()
    object Screen : HealthInsuranceCardScannerParameter()
    object CameraModule : HealthInsuranceCardScannerParameter()
    object CameraOverlayColor : HealthInsuranceCardScannerParameter()
    object CancelButtonTitle : HealthInsuranceCardScannerParameter()
    object DetectionStatusFailedDetectionText : HealthInsuranceCardScannerParameter()
    object DetectionStatusFailedValidationText : HealthInsuranceCardScannerParameter()
    object DetectionStatusSuccessText : HealthInsuranceCardScannerParameter()
    object EnableCameraButtonTitle : HealthInsuranceCardScannerParameter()
    object EnableCameraExplanationText : HealthInsuranceCardScannerParameter()
    object FinderLineColor : HealthInsuranceCardScannerParameter()
    object FinderLineWidth : HealthInsuranceCardScannerParameter()
    object FinderTextHint : HealthInsuranceCardScannerParameter()
    object FinderTextHintColor : HealthInsuranceCardScannerParameter()
    object FlashEnabled : HealthInsuranceCardScannerParameter()
    object OrientationLockMode : HealthInsuranceCardScannerParameter()
    object TopBarBackgroundColor : HealthInsuranceCardScannerParameter()
    object TopBarButtonsActiveColor : HealthInsuranceCardScannerParameter()
    object TopBarButtonsInactiveColor : HealthInsuranceCardScannerParameter()
    object UseButtonsAllCaps : HealthInsuranceCardScannerParameter()
    object ReplaceCancelButtonWithIcon : HealthInsuranceCardScannerParameter()
    object CameraPreviewMode : HealthInsuranceCardScannerParameter()
    object TouchToFocusEnabled : HealthInsuranceCardScannerParameter()
}
