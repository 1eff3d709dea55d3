/*
 * Builds a list that names which fields of a JSON scanner configuration are set. Each non-null
 * field adds its matching HealthInsuranceCardScannerParameter entry, and listOfNotNull drops the
 * null fields. The field's value is ignored by each let block, so callers must read the value from
 * the configuration itself. The list keeps the fixed order written here, starting with Version and
 * ending with TouchToFocusEnabled.
 */
@file:JvmName("HealthInsuranceCardScannerJsonConfigurationKt")

package io.gallero.sdk.ui.view.hic.configuration.json

import androidx.annotation.Keep

/**
 * The getter builds a new list on each access. For example, a configuration with only version and
 * flashEnabled set yields [Version, FlashEnabled], and one with no fields set yields an empty
 * list. Keep stops code shrinking from removing or renaming the getter.
 */
@get:Keep
val HealthInsuranceCardScannerJsonConfiguration.iterator: List<HealthInsuranceCardScannerParameter>
    get() = listOfNotNull(
        version?.let { HealthInsuranceCardScannerParameter.Version },
        screen?.let { HealthInsuranceCardScannerParameter.Screen },
        cameraModule?.let { HealthInsuranceCardScannerParameter.CameraModule },
        cameraOverlayColor?.let { HealthInsuranceCardScannerParameter.CameraOverlayColor },
        cancelButtonTitle?.let { HealthInsuranceCardScannerParameter.CancelButtonTitle },
        detectionStatusFailedDetectionText?.let { HealthInsuranceCardScannerParameter.DetectionStatusFailedDetectionText },
        detectionStatusFailedValidationText?.let { HealthInsuranceCardScannerParameter.DetectionStatusFailedValidationText },
        detectionStatusSuccessText?.let { HealthInsuranceCardScannerParameter.DetectionStatusSuccessText },
        enableCameraButtonTitle?.let { HealthInsuranceCardScannerParameter.EnableCameraButtonTitle },
        enableCameraExplanationText?.let { HealthInsuranceCardScannerParameter.EnableCameraExplanationText },
        finderLineColor?.let { HealthInsuranceCardScannerParameter.FinderLineColor },
        finderLineWidth?.let { HealthInsuranceCardScannerParameter.FinderLineWidth },
        finderTextHint?.let { HealthInsuranceCardScannerParameter.FinderTextHint },
        finderTextHintColor?.let { HealthInsuranceCardScannerParameter.FinderTextHintColor },
        flashEnabled?.let { HealthInsuranceCardScannerParameter.FlashEnabled },
        orientationLockMode?.let { HealthInsuranceCardScannerParameter.OrientationLockMode },
        topBarBackgroundColor?.let { HealthInsuranceCardScannerParameter.TopBarBackgroundColor },
        topBarButtonsActiveColor?.let { HealthInsuranceCardScannerParameter.TopBarButtonsActiveColor },
        topBarButtonsInactiveColor?.let { HealthInsuranceCardScannerParameter.TopBarButtonsInactiveColor },
        useButtonsAllCaps?.let { HealthInsuranceCardScannerParameter.UseButtonsAllCaps },
        replaceCancelButtonWithIcon?.let { HealthInsuranceCardScannerParameter.ReplaceCancelButtonWithIcon },
        cameraPreviewMode?.let { HealthInsuranceCardScannerParameter.CameraPreviewMode },
        touchToFocusEnabled?.let { HealthInsuranceCardScannerParameter.TouchToFocusEnabled }
    )
