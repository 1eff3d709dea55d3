/*
 * Lists which settings a configuration object actually carries, as a list of parameter markers,
 * for the recognizer configuration, a fields display entry and a documents display entry. Each
 * getter checks its properties in a fixed written order and adds one marker for each one that is
 * set. Callers can walk the list and read only the present values from the object. The markers
 * carry no values, because every let lambda ignores its argument, so each setting's value must
 * still be read from the receiver.
 */
@file:JvmName("GenericDocumentRecognizerJsonConfigurationKt")

package io.gallero.sdk.ui.view.genericdocument.configuration.json

/**
 * A property counts as set whenever it is non-null, whatever its value, so a false flag or an
 * empty title still yields a marker. With every property null the list is empty. With only version
 * and flashEnabled set, the list is [Version, FlashEnabled], because the order follows this
 * listing and not the order in which the caller assigned the properties.
 */
public val GenericDocumentRecognizerJsonConfiguration.iterator: List<GenericDocumentRecognizerParameter>
    /**
     * The getter is inline and has no backing field, so each access builds a fresh list from the
     * current property values, and changes to the configuration appear on the next read.
     */
    inline get() = listOfNotNull(
            this.version?.let { GenericDocumentRecognizerParameter.Version },
            this.screen?.let { GenericDocumentRecognizerParameter.Screen },
            this.flashEnabled?.let { GenericDocumentRecognizerParameter.FlashEnabled },
            this.orientationLockMode?.let { GenericDocumentRecognizerParameter.OrientationLockMode },
            this.cameraModule?.let { GenericDocumentRecognizerParameter.CameraModule },

            this.topBarBackgroundColor?.let { GenericDocumentRecognizerParameter.TopBarBackgroundColor },
            this.topBarButtonsActiveColor?.let { GenericDocumentRecognizerParameter.TopBarButtonsActiveColor },
            this.topBarButtonsInactiveColor?.let { GenericDocumentRecognizerParameter.TopBarButtonsInactiveColor },

            this.cameraOverlayColor?.let { GenericDocumentRecognizerParameter.CameraOverlayColor },
            this.finderLineColor?.let { GenericDocumentRecognizerParameter.FinderLineColor },
            this.finderLineWidth?.let { GenericDocumentRecognizerParameter.FinderLineWidth },

            this.fieldsCountTextColor?.let { GenericDocumentRecognizerParameter.FieldsCountTextColor },
            this.fieldConfidenceHighColor?.let { GenericDocumentRecognizerParameter.FieldConfidenceHighColor },
            this.fieldConfidenceModerateColor?.let { GenericDocumentRecognizerParameter.FieldConfidenceModerateColor },
            this.fieldConfidenceLowColor?.let { GenericDocumentRecognizerParameter.FieldConfidenceLowColor },
            this.fieldConfidenceTextColor?.let { GenericDocumentRecognizerParameter.FieldConfidenceTextColor },
            this.tipTextColor?.let { GenericDocumentRecognizerParameter.TipTextColor },
            this.tipBackgroundColor?.let { GenericDocumentRecognizerParameter.TipBackgroundColor },
            this.detailsBackgroundColor?.let { GenericDocumentRecognizerParameter.DetailsBackgroundColor },
            this.detailsPrimaryColor?.let { GenericDocumentRecognizerParameter.DetailsPrimaryColor },
            this.detailsActionColor?.let { GenericDocumentRecognizerParameter.DetailsActionColor },

            this.cancelButtonTitle?.let { GenericDocumentRecognizerParameter.CancelButtonTitle },
            this.clearButtonTitle?.let { GenericDocumentRecognizerParameter.ClearButtonTitle },
            this.submitButtonTitle?.let { GenericDocumentRecognizerParameter.SubmitButtonTitle },

            this.fieldsCountText?.let { GenericDocumentRecognizerParameter.FieldsCountText },
            this.confidenceValue?.let { GenericDocumentRecognizerParameter.ConfidenceValue },

            this.scanBackSideTitle?.let { GenericDocumentRecognizerParameter.ScanBackSideTitle },
            this.scanFrontSideTitle?.let { GenericDocumentRecognizerParameter.ScanFrontSideTitle },
            this.startScanningTitle?.let { GenericDocumentRecognizerParameter.StartScanningTitle },
            this.scannedEverythingTitle?.let { GenericDocumentRecognizerParameter.ScannedEverythingTitle },
            this.enableCameraButtonTitle?.let { GenericDocumentRecognizerParameter.EnableCameraButtonTitle },
            this.enableCameraExplanationText?.let { GenericDocumentRecognizerParameter.EnableCameraExplanationText },
            this.imageTitle?.let { GenericDocumentRecognizerParameter.ImageTitle },
            this.noDataTitle?.let { GenericDocumentRecognizerParameter.NoDataTitle },

            this.acceptedDocumentTypes?.let { GenericDocumentRecognizerParameter.AcceptedDocumentTypes },
            this.sharpnessAcceptanceFactor?.let { GenericDocumentRecognizerParameter.SharpnessAcceptanceFactor },
            this.fieldsDisplayConfiguration?.let { GenericDocumentRecognizerParameter.FieldsDisplayConfiguration },
            this.documentsDisplayConfiguration?.let { GenericDocumentRecognizerParameter.DocumentsDisplayConfiguration },
            this.excludedFieldTypes?.let { GenericDocumentRecognizerParameter.ExcludedFieldTypes },
            this.flashButtonHidden?.let { GenericDocumentRecognizerParameter.FlashButtonHidden },
            this.flashButtonTitle?.let { GenericDocumentRecognizerParameter.FlashButtonTitle },

            this.useButtonsAllCaps?.let { GenericDocumentRecognizerParameter.UseButtonsAllCaps },
            this.replaceCancelButtonWithIcon?.let { GenericDocumentRecognizerParameter.ReplaceCancelButtonWithIcon },
            this.cameraPreviewMode?.let { GenericDocumentRecognizerParameter.CameraPreviewMode },
            this.touchToFocusEnabled?.let { GenericDocumentRecognizerParameter.TouchToFocusEnabled }
    )

/**
 * Uses the same pattern for a fields display entry: up to three markers, NormalizedFieldName,
 * DefaultDisplayText and DefaultDisplayState in that order, one for each non-null property.
 */
public val JsonFieldsDisplayConfiguration.iterator: List<FieldsDisplayConfigurationParameter>
    get() = listOfNotNull(
            this.normalizedFieldName?.let { FieldsDisplayConfigurationParameter.NormalizedFieldName },
            this.defaultDisplayText?.let { FieldsDisplayConfigurationParameter.DefaultDisplayText },
            this.defaultDisplayState?.let { FieldsDisplayConfigurationParameter.DefaultDisplayState }
    )

/**
 * Both properties of JsonDocumentsDisplayConfiguration are non-null Strings mapped with a plain
 * let, so listOfNotNull drops nothing. The list always holds exactly two markers,
 * NormalizedDocumentName then DefaultDisplayText, even when a string is empty.
 */
public val JsonDocumentsDisplayConfiguration.iterator: List<DocumentsDisplayConfigurationParameter>
    get() = listOfNotNull(
            this.normalizedDocumentName.let { DocumentsDisplayConfigurationParameter.NormalizedDocumentName },
            this.defaultDisplayText.let { DocumentsDisplayConfigurationParameter.DefaultDisplayText }
    )
