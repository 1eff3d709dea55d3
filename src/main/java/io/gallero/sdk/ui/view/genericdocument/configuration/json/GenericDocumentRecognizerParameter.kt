/*
 * Names, as singleton markers of sealed hierarchies, each setting of the generic document screen,
 * of its per-field and per-document display entries, and of its native-only settings. Every
 * subclass is an object in a sealed hierarchy, so a `when` over one of these types can list every
 * case and be checked for exhaustiveness, and markers compare by identity. The JSON markers carry
 * no value, so the value has to be read from the matching field of the configuration they
 * describe. The native marker holds its value itself.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

/**
 * One marker per field of [GenericDocumentRecognizerJsonConfiguration], for the fields that are set.
 */
sealed class GenericDocumentRecognizerParameter {
    /**
     * Marker names mirror the JSON configuration's property names in upper camel case and follow
     * the same declaration order. For example, the property flashEnabled matches the marker
     * FlashEnabled.
     */
    object Version : GenericDocumentRecognizerParameter()
    object Screen : GenericDocumentRecognizerParameter()
    object FlashEnabled : GenericDocumentRecognizerParameter()
    object OrientationLockMode : GenericDocumentRecognizerParameter()
    object CameraModule : GenericDocumentRecognizerParameter()
    object TopBarBackgroundColor : GenericDocumentRecognizerParameter()
    object TopBarButtonsActiveColor : GenericDocumentRecognizerParameter()
    object TopBarButtonsInactiveColor : GenericDocumentRecognizerParameter()
    object CameraOverlayColor : GenericDocumentRecognizerParameter()
    object FinderLineColor : GenericDocumentRecognizerParameter()
    object FinderLineWidth : GenericDocumentRecognizerParameter()
    object FieldsCountTextColor : GenericDocumentRecognizerParameter()
    object FieldConfidenceHighColor : GenericDocumentRecognizerParameter()
    object FieldConfidenceModerateColor : GenericDocumentRecognizerParameter()
    object FieldConfidenceLowColor : GenericDocumentRecognizerParameter()
    object FieldConfidenceTextColor : GenericDocumentRecognizerParameter()
    object TipTextColor : GenericDocumentRecognizerParameter()
    object TipBackgroundColor : GenericDocumentRecognizerParameter()
    object DetailsBackgroundColor : GenericDocumentRecognizerParameter()
    object DetailsPrimaryColor : GenericDocumentRecognizerParameter()
    object DetailsActionColor : GenericDocumentRecognizerParameter()
    object CancelButtonTitle : GenericDocumentRecognizerParameter()
    object ClearButtonTitle : GenericDocumentRecognizerParameter()
    object SubmitButtonTitle : GenericDocumentRecognizerParameter()
    object FieldsCountText : GenericDocumentRecognizerParameter()
    object ConfidenceValue : GenericDocumentRecognizerParameter()
    object ScanBackSideTitle : GenericDocumentRecognizerParameter()
    object ScanFrontSideTitle : GenericDocumentRecognizerParameter()
    object StartScanningTitle : GenericDocumentRecognizerParameter()
    object ScannedEverythingTitle : GenericDocumentRecognizerParameter()
    object EnableCameraButtonTitle : GenericDocumentRecognizerParameter()
    object EnableCameraExplanationText : GenericDocumentRecognizerParameter()
    object ImageTitle : GenericDocumentRecognizerParameter()
    object NoDataTitle : GenericDocumentRecognizerParameter()
    /**
     * These four markers stand for list-valued fields. The marker alone says nothing about how
     * many entries were given, and an empty list still counts as set.
     */
    object AcceptedDocumentTypes : GenericDocumentRecognizerParameter()
    object SharpnessAcceptanceFactor : GenericDocumentRecognizerParameter()
    object FieldsDisplayConfiguration : GenericDocumentRecognizerParameter()
    object DocumentsDisplayConfiguration : GenericDocumentRecognizerParameter()
    object ExcludedFieldTypes : GenericDocumentRecognizerParameter()
    object FlashButtonHidden : GenericDocumentRecognizerParameter()
    object FlashButtonTitle : GenericDocumentRecognizerParameter()
    object UseButtonsAllCaps : GenericDocumentRecognizerParameter()
    object ReplaceCancelButtonWithIcon : GenericDocumentRecognizerParameter()
    object CameraPreviewMode : GenericDocumentRecognizerParameter()
    object TouchToFocusEnabled : GenericDocumentRecognizerParameter()
}

/** One marker per field of [JsonFieldsDisplayConfiguration]. */
sealed class FieldsDisplayConfigurationParameter {
    /**
     * Each marker matches one constructor property of the field display entry. All three are
     * non-null there, so all three are present in every entry.
     */
    object NormalizedFieldName : FieldsDisplayConfigurationParameter()
    object DefaultDisplayText : FieldsDisplayConfigurationParameter()
    object DefaultDisplayState : FieldsDisplayConfigurationParameter()
}

/** One marker per field of [JsonDocumentsDisplayConfiguration]. */
sealed class DocumentsDisplayConfigurationParameter {
    object NormalizedDocumentName : DocumentsDisplayConfigurationParameter()
    /**
     * These markers are qualified by their sealed parent.
     * FieldsDisplayConfigurationParameter.DefaultDisplayText and
     * DocumentsDisplayConfigurationParameter.DefaultDisplayText are therefore distinct objects
     * that never compare equal.
     */
    object DefaultDisplayText : DocumentsDisplayConfigurationParameter()
}

/** The settings of [GenericDocumentRecognizerNativeConfiguration], for those that are set. */
sealed class GenericDocumentRecognizerNativeParam {
    /**
     * Unlike the objects above, each instance carries its own Int value. It is a plain class, not
     * a data class, so two instances compare by identity even when their values match.
     */
    class CancelButtonIcon(val value: Int) : GenericDocumentRecognizerNativeParam()
}
