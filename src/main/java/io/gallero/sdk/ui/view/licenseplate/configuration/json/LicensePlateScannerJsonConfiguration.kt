/*
 * Lists which scanner settings a JSON configuration actually carries. Each non-null field adds its
 * matching LicensePlateScannerParameter entry, and each absent field is left out. The entries name
 * a setting without holding its value, so the values stay on the configuration. The result keeps
 * the fixed order written below.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

/**
 * Despite its name, this returns a List, not an Iterator. Because it is a getter with no backing
 * field, a new list is built on every read, so later changes to the fields show up on the next
 * read.
 */
val LicensePlateScannerJsonConfiguration.iterator: List<LicensePlateScannerParameter>
    get() {
        // Each ?.let gives null for a null field and a non-null entry otherwise, and listOfNotNull
        // drops the nulls. A configuration with every field null gives an empty list. If only
        // version and flashEnabled are set, the result is [Version, FlashEnabled]. Presence is all
        // that counts, so flashEnabled = false still adds FlashEnabled.
        return listOfNotNull(
            version?.let { LicensePlateScannerParameter.Version },
            screen?.let { LicensePlateScannerParameter.Screen },
            cameraModule?.let { LicensePlateScannerParameter.CameraModule },
            cameraOverlayColor?.let { LicensePlateScannerParameter.CameraOverlayColor },
            cancelButtonTitle?.let { LicensePlateScannerParameter.CancelButtonTitle },
            enableCameraButtonTitle?.let { LicensePlateScannerParameter.EnableCameraButtonTitle },
            enableCameraExplanationText?.let { LicensePlateScannerParameter.EnableCameraExplanationText },
            finderLineColor?.let { LicensePlateScannerParameter.FinderLineColor },
            finderLineWidth?.let { LicensePlateScannerParameter.FinderLineWidth },
            finderTextHint?.let { LicensePlateScannerParameter.FinderTextHint },
            finderTextHintColor?.let { LicensePlateScannerParameter.FinderTextHintColor },
            flashEnabled?.let { LicensePlateScannerParameter.FlashEnabled },
            orientationLockMode?.let { LicensePlateScannerParameter.OrientationLockMode },
            topBarBackgroundColor?.let { LicensePlateScannerParameter.TopBarBackgroundColor },
            topBarButtonsActiveColor?.let { LicensePlateScannerParameter.TopBarButtonsActiveColor },
            topBarButtonsInactiveColor?.let { LicensePlateScannerParameter.TopBarButtonsInactiveColor },
            minNumberOfRequiredFramesWithEqualRecognitionResult?.let { LicensePlateScannerParameter.MinNumberOfRequiredFramesWithEqualRecognitionResult },
            maximumNumberOfAccumulatedFrames?.let { LicensePlateScannerParameter.MaximumNumberOfAccumulatedFrames },
            useButtonsAllCaps?.let { LicensePlateScannerParameter.UseButtonsAllCaps },
            significantShakeDelay?.let { LicensePlateScannerParameter.SignificantShakeDelay },
            scanStrategy?.let { LicensePlateScannerParameter.ScanStrategy },
            confirmationDialogTitle?.let { LicensePlateScannerParameter.ConfirmationDialogTitle },
            confirmationDialogMessage?.let { LicensePlateScannerParameter.ConfirmationDialogMessage },
            confirmationDialogConfirmButtonTitle?.let { LicensePlateScannerParameter.ConfirmationDialogConfirmButtonTitle },
            confirmationDialogRetryButtonTitle?.let { LicensePlateScannerParameter.ConfirmationDialogRetryButtonTitle },
            confirmationDialogAccentColor?.let { LicensePlateScannerParameter.ConfirmationDialogAccentColor },
            confirmationDialogConfirmButtonFilled?.let { LicensePlateScannerParameter.ConfirmationDialogConfirmButtonFilled },
            confirmationDialogConfirmButtonFilledTextColor?.let { LicensePlateScannerParameter.ConfirmationDialogConfirmButtonFilledTextColor },
            replaceCancelButtonWithIcon?.let { LicensePlateScannerParameter.ReplaceCancelButtonWithIcon },
            cameraPreviewMode?.let { LicensePlateScannerParameter.CameraPreviewMode },
            touchToFocusEnabled?.let { LicensePlateScannerParameter.TouchToFocusEnabled }
        )
    }
