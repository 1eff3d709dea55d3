/*
 * Gives each field of BatchBarcodeScannerJsonConfiguration a marker that carries no value, and the
 * iterator extension property lists the markers of its non-null fields. Each field goes through
 * ?.let, which yields the marker only when the field is non-null, and listOfNotNull drops the
 * nulls while keeping argument order, which follows the Java field order. With only barcodeFormats
 * set to an empty list and flashEnabled set to false, the list is BarcodeFormats then
 * FlashEnabled, because only null counts as unset. The list is rebuilt on each read and holds each
 * marker at most once, so callers fetch the values through the matching getters.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

/**
 * One marker per field of [BatchBarcodeScannerJsonConfiguration], for the fields that are set.
 */
sealed class BatchBarcodeScannerParameter {
    /**
     * Each marker is a Kotlin object, so there is one instance per marker and callers can match it
     * with is or ==. Because the class is sealed, a when expression over it with no else branch
     * must name every marker, and it stops compiling when a marker is added.
     */
    object AcceptedDocumentFormats : BatchBarcodeScannerParameter()
    object AutoCancelTimeout : BatchBarcodeScannerParameter()
    object BarcodeFormats : BatchBarcodeScannerParameter()
    /**
     * Marks a text field; an empty string is non-null and so is listed.
     */
    object BarcodesCountText : BatchBarcodeScannerParameter()
    object BarcodesCountTextColor : BatchBarcodeScannerParameter()
    object BarcodesExtensionFilter : BatchBarcodeScannerParameter()
    object CameraModule : BatchBarcodeScannerParameter()
    object CameraOverlayColor : BatchBarcodeScannerParameter()
    object CameraPreviewMode : BatchBarcodeScannerParameter()
    /**
     * Marks only the Double cameraZoomFactor of the JSON configuration. The native configuration's
     * cameraZoomRatio has its own wrapper type there.
     */
    object CameraZoomFactor : BatchBarcodeScannerParameter()
    object CameraZoomRange : BatchBarcodeScannerParameter()
    object CancelButtonTitle : BatchBarcodeScannerParameter()
    object ClearButtonTitle : BatchBarcodeScannerParameter()
    object CodeDensity : BatchBarcodeScannerParameter()
    object DetailsActionColor : BatchBarcodeScannerParameter()
    object DetailsBackgroundColor : BatchBarcodeScannerParameter()
    object DetailsPrimaryColor : BatchBarcodeScannerParameter()
    object EnableCameraButtonTitle : BatchBarcodeScannerParameter()
    object EnableCameraExplanationText : BatchBarcodeScannerParameter()
    object EngineMode : BatchBarcodeScannerParameter()
    object FetchingStateText : BatchBarcodeScannerParameter()
    object FinderAspectRatio : BatchBarcodeScannerParameter()
    object FinderLineColor : BatchBarcodeScannerParameter()
    object FinderLineWidth : BatchBarcodeScannerParameter()
    object FinderTextHint : BatchBarcodeScannerParameter()
    object FinderTextHintColor : BatchBarcodeScannerParameter()
    object FlashEnabled : BatchBarcodeScannerParameter()
    object Gs1HandlingMode : BatchBarcodeScannerParameter()
    /**
     * Listed for any non-null initialScanDelay, including 0 or a negative number, because the
     * iterator tests only for null.
     */
    object InitialScanDelay : BatchBarcodeScannerParameter()
    object LowPowerMode : BatchBarcodeScannerParameter()
    object MaximumTextLength : BatchBarcodeScannerParameter()
    object MinFocusDistanceLock : BatchBarcodeScannerParameter()
    object Minimum1DBarcodesQuietZone : BatchBarcodeScannerParameter()
    object MinimumTextLength : BatchBarcodeScannerParameter()
    /**
     * Marks the single msiPlesseyChecksumAlgorithm JSON field, not the Set of algorithms held by
     * the native configuration.
     */
    object MsiPlesseyChecksumAlgorithm : BatchBarcodeScannerParameter()
    object NoBarcodesTitle : BatchBarcodeScannerParameter()
    object OrientationLockMode : BatchBarcodeScannerParameter()
    /**
     * Its presence says only that the nested overlay object is non-null; the markers do not look
     * inside it.
     */
    object OverlayConfiguration : BatchBarcodeScannerParameter()
    object ReplaceCancelButtonWithIcon : BatchBarcodeScannerParameter()
    object StripCheckDigits : BatchBarcodeScannerParameter()
    object SubmitButtonTitle : BatchBarcodeScannerParameter()
    object SuccessBeepEnabled : BatchBarcodeScannerParameter()
    object TopBarBackgroundColor : BatchBarcodeScannerParameter()
    object TopBarButtonsColor : BatchBarcodeScannerParameter()
    object TopBarButtonsInactiveColor : BatchBarcodeScannerParameter()
    object TouchToFocusEnabled : BatchBarcodeScannerParameter()
    object UseButtonsAllCaps : BatchBarcodeScannerParameter()
    /**
     * A field added to the Java class needs a marker here and a matching ?.let entry in the
     * iterator at the same position. Without them the field still travels in the JSON string
     * written to the Parcel but is never listed.
     */
    object ViewFinderEnabled : BatchBarcodeScannerParameter()
}

/**
 * The markers of the fields that are set, in declaration order.
 */
val BatchBarcodeScannerJsonConfiguration.iterator: List<BatchBarcodeScannerParameter>
    get() = listOfNotNull(
        acceptedDocumentFormats?.let { BatchBarcodeScannerParameter.AcceptedDocumentFormats },
        autoCancelTimeout?.let { BatchBarcodeScannerParameter.AutoCancelTimeout },
        barcodeFormats?.let { BatchBarcodeScannerParameter.BarcodeFormats },
        barcodesCountText?.let { BatchBarcodeScannerParameter.BarcodesCountText },
        barcodesCountTextColor?.let { BatchBarcodeScannerParameter.BarcodesCountTextColor },
        barcodesExtensionFilter?.let { BatchBarcodeScannerParameter.BarcodesExtensionFilter },
        cameraModule?.let { BatchBarcodeScannerParameter.CameraModule },
        cameraOverlayColor?.let { BatchBarcodeScannerParameter.CameraOverlayColor },
        cameraPreviewMode?.let { BatchBarcodeScannerParameter.CameraPreviewMode },
        cameraZoomFactor?.let { BatchBarcodeScannerParameter.CameraZoomFactor },
        cameraZoomRange?.let { BatchBarcodeScannerParameter.CameraZoomRange },
        cancelButtonTitle?.let { BatchBarcodeScannerParameter.CancelButtonTitle },
        clearButtonTitle?.let { BatchBarcodeScannerParameter.ClearButtonTitle },
        codeDensity?.let { BatchBarcodeScannerParameter.CodeDensity },
        detailsActionColor?.let { BatchBarcodeScannerParameter.DetailsActionColor },
        detailsBackgroundColor?.let { BatchBarcodeScannerParameter.DetailsBackgroundColor },
        detailsPrimaryColor?.let { BatchBarcodeScannerParameter.DetailsPrimaryColor },
        enableCameraButtonTitle?.let { BatchBarcodeScannerParameter.EnableCameraButtonTitle },
        enableCameraExplanationText?.let { BatchBarcodeScannerParameter.EnableCameraExplanationText },
        engineMode?.let { BatchBarcodeScannerParameter.EngineMode },
        fetchingStateText?.let { BatchBarcodeScannerParameter.FetchingStateText },
        finderAspectRatio?.let { BatchBarcodeScannerParameter.FinderAspectRatio },
        finderLineColor?.let { BatchBarcodeScannerParameter.FinderLineColor },
        finderLineWidth?.let { BatchBarcodeScannerParameter.FinderLineWidth },
        finderTextHint?.let { BatchBarcodeScannerParameter.FinderTextHint },
        finderTextHintColor?.let { BatchBarcodeScannerParameter.FinderTextHintColor },
        flashEnabled?.let { BatchBarcodeScannerParameter.FlashEnabled },
        gs1HandlingMode?.let { BatchBarcodeScannerParameter.Gs1HandlingMode },
        initialScanDelay?.let { BatchBarcodeScannerParameter.InitialScanDelay },
        lowPowerMode?.let { BatchBarcodeScannerParameter.LowPowerMode },
        maximumTextLength?.let { BatchBarcodeScannerParameter.MaximumTextLength },
        minFocusDistanceLock?.let { BatchBarcodeScannerParameter.MinFocusDistanceLock },
        minimum1DBarcodesQuietZone?.let { BatchBarcodeScannerParameter.Minimum1DBarcodesQuietZone },
        minimumTextLength?.let { BatchBarcodeScannerParameter.MinimumTextLength },
        msiPlesseyChecksumAlgorithm?.let { BatchBarcodeScannerParameter.MsiPlesseyChecksumAlgorithm },
        noBarcodesTitle?.let { BatchBarcodeScannerParameter.NoBarcodesTitle },
        orientationLockMode?.let { BatchBarcodeScannerParameter.OrientationLockMode },
        overlayConfiguration?.let { BatchBarcodeScannerParameter.OverlayConfiguration },
        replaceCancelButtonWithIcon?.let { BatchBarcodeScannerParameter.ReplaceCancelButtonWithIcon },
        stripCheckDigits?.let { BatchBarcodeScannerParameter.StripCheckDigits },
        submitButtonTitle?.let { BatchBarcodeScannerParameter.SubmitButtonTitle },
        successBeepEnabled?.let { BatchBarcodeScannerParameter.SuccessBeepEnabled },
        topBarBackgroundColor?.let { BatchBarcodeScannerParameter.TopBarBackgroundColor },
        topBarButtonsColor?.let { BatchBarcodeScannerParameter.TopBarButtonsColor },
        topBarButtonsInactiveColor?.let { BatchBarcodeScannerParameter.TopBarButtonsInactiveColor },
        touchToFocusEnabled?.let { BatchBarcodeScannerParameter.TouchToFocusEnabled },
        useButtonsAllCaps?.let { BatchBarcodeScannerParameter.UseButtonsAllCaps },
        viewFinderEnabled?.let { BatchBarcodeScannerParameter.ViewFinderEnabled }
    )
