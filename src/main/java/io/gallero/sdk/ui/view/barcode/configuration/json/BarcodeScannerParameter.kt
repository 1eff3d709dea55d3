/*
 * Names each field of BarcodeScannerJsonConfiguration with a singleton marker of a sealed class.
 * The getIterator extension lists, in declaration order, the markers of the fields that are not
 * null. A marker holds no value; the value stays in the configuration field it names. Because the
 * class is sealed, a when expression over it must cover every marker, so adding one forces every
 * such when to handle it. A new configuration field also needs its own line in getIterator, or it
 * is silently left out of the list. For example, a configuration with only flashEnabled and
 * barcodeFormats set yields [BarcodeFormats, FlashEnabled].
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

/**
 * One marker per field of [BarcodeScannerJsonConfiguration], for the fields that are set.
 */
sealed class BarcodeScannerParameter {
    /**
     * Listed even for an empty list, since getIterator checks only for null.
     */
    object AcceptedDocumentFormats : BarcodeScannerParameter()
    object AutoCancelTimeout : BarcodeScannerParameter()
    object BarcodeFormats : BarcodeScannerParameter()
    object BarcodeImageGenerationType : BarcodeScannerParameter()
    object BarcodesExtensionFilter : BarcodeScannerParameter()
    /**
     * The field is a plain string holding an enum's JSON name; the marker is listed whatever the
     * string contains.
     */
    object CameraModule : BarcodeScannerParameter()
    object CameraOverlayColor : BarcodeScannerParameter()
    object CameraPreviewMode : BarcodeScannerParameter()
    /**
     * Listed for any non-null Double, including 0.0. It is independent of CameraZoomRange, so both
     * markers can appear together.
     */
    object CameraZoomFactor : BarcodeScannerParameter()
    object CameraZoomRange : BarcodeScannerParameter()
    object CancelButtonTitle : BarcodeScannerParameter()
    object CodeDensity : BarcodeScannerParameter()
    /**
     * Listed whenever the nested object is present, even when its resultWithConfirmationEnabled is
     * false.
     */
    object ConfirmationDialogConfiguration : BarcodeScannerParameter()
    object DelayAfterScan : BarcodeScannerParameter()
    object EnableCameraButtonTitle : BarcodeScannerParameter()
    object EnableCameraExplanationText : BarcodeScannerParameter()
    /**
     * Referenced with the BarcodeScannerParameter qualifier in getIterator, since EngineMode is
     * also the name of the SDK enum.
     */
    object EngineMode : BarcodeScannerParameter()
    object FinderAspectRatio : BarcodeScannerParameter()
    object FinderLineColor : BarcodeScannerParameter()
    object FinderLineWidth : BarcodeScannerParameter()
    object FinderTextHint : BarcodeScannerParameter()
    object FinderTextHintColor : BarcodeScannerParameter()
    object FlashButtonInactiveColor : BarcodeScannerParameter()
    /**
     * Listed when flashEnabled is false as well as when it is true. Only null leaves it out, and
     * the same holds for every Boolean field.
     */
    object FlashEnabled : BarcodeScannerParameter()
    object Gs1HandlingMode : BarcodeScannerParameter()
    object InitialScanDelay : BarcodeScannerParameter()
    object LowPowerMode : BarcodeScannerParameter()
    object MaximumTextLength : BarcodeScannerParameter()
    object MinFocusDistanceLock : BarcodeScannerParameter()
    object Minimum1DBarcodesQuietZone : BarcodeScannerParameter()
    object MinimumTextLength : BarcodeScannerParameter()
    /**
     * Stands for the single JSON algorithm field. The set of algorithms in
     * BarcodeScannerNativeConfiguration is a separate setting.
     */
    object MsiPlesseyChecksumAlgorithm : BarcodeScannerParameter()
    object OrientationLockMode : BarcodeScannerParameter()
    /**
     * Listed whenever the overlay object is present, whatever its overlayEnabled flag says.
     */
    object OverlayConfiguration : BarcodeScannerParameter()
    object ReplaceCancelButtonWithIcon : BarcodeScannerParameter()
    object StripCheckDigits : BarcodeScannerParameter()
    object SuccessBeepEnabled : BarcodeScannerParameter()
    object TopBarBackgroundColor : BarcodeScannerParameter()
    object TopBarButtonsColor : BarcodeScannerParameter()
    object TouchToFocusEnabled : BarcodeScannerParameter()
    object UseButtonsAllCaps : BarcodeScannerParameter()
    /**
     * This is the last marker and therefore the last entry getIterator can produce.
     */
    object ViewFinderEnabled : BarcodeScannerParameter()
}

/**
 * The markers of the fields that are set, in declaration order.
 */
fun BarcodeScannerJsonConfiguration.getIterator(): List<BarcodeScannerParameter> = listOfNotNull(
    acceptedDocumentFormats?.let { BarcodeScannerParameter.AcceptedDocumentFormats },
    autoCancelTimeout?.let { BarcodeScannerParameter.AutoCancelTimeout },
    barcodeFormats?.let { BarcodeScannerParameter.BarcodeFormats },
    barcodeImageGenerationType?.let { BarcodeScannerParameter.BarcodeImageGenerationType },
    barcodesExtensionFilter?.let { BarcodeScannerParameter.BarcodesExtensionFilter },
    cameraModule?.let { BarcodeScannerParameter.CameraModule },
    cameraOverlayColor?.let { BarcodeScannerParameter.CameraOverlayColor },
    cameraPreviewMode?.let { BarcodeScannerParameter.CameraPreviewMode },
    cameraZoomFactor?.let { BarcodeScannerParameter.CameraZoomFactor },
    cameraZoomRange?.let { BarcodeScannerParameter.CameraZoomRange },
    cancelButtonTitle?.let { BarcodeScannerParameter.CancelButtonTitle },
    codeDensity?.let { BarcodeScannerParameter.CodeDensity },
    confirmationDialogConfiguration?.let { BarcodeScannerParameter.ConfirmationDialogConfiguration },
    delayAfterScan?.let { BarcodeScannerParameter.DelayAfterScan },
    enableCameraButtonTitle?.let { BarcodeScannerParameter.EnableCameraButtonTitle },
    enableCameraExplanationText?.let { BarcodeScannerParameter.EnableCameraExplanationText },
    engineMode?.let { BarcodeScannerParameter.EngineMode },
    finderAspectRatio?.let { BarcodeScannerParameter.FinderAspectRatio },
    finderLineColor?.let { BarcodeScannerParameter.FinderLineColor },
    finderLineWidth?.let { BarcodeScannerParameter.FinderLineWidth },
    finderTextHint?.let { BarcodeScannerParameter.FinderTextHint },
    finderTextHintColor?.let { BarcodeScannerParameter.FinderTextHintColor },
    flashButtonInactiveColor?.let { BarcodeScannerParameter.FlashButtonInactiveColor },
    flashEnabled?.let { BarcodeScannerParameter.FlashEnabled },
    gs1HandlingMode?.let { BarcodeScannerParameter.Gs1HandlingMode },
    initialScanDelay?.let { BarcodeScannerParameter.InitialScanDelay },
    lowPowerMode?.let { BarcodeScannerParameter.LowPowerMode },
    maximumTextLength?.let { BarcodeScannerParameter.MaximumTextLength },
    minFocusDistanceLock?.let { BarcodeScannerParameter.MinFocusDistanceLock },
    minimum1DBarcodesQuietZone?.let { BarcodeScannerParameter.Minimum1DBarcodesQuietZone },
    minimumTextLength?.let { BarcodeScannerParameter.MinimumTextLength },
    msiPlesseyChecksumAlgorithm?.let { BarcodeScannerParameter.MsiPlesseyChecksumAlgorithm },
    orientationLockMode?.let { BarcodeScannerParameter.OrientationLockMode },
    overlayConfiguration?.let { BarcodeScannerParameter.OverlayConfiguration },
    replaceCancelButtonWithIcon?.let { BarcodeScannerParameter.ReplaceCancelButtonWithIcon },
    stripCheckDigits?.let { BarcodeScannerParameter.StripCheckDigits },
    successBeepEnabled?.let { BarcodeScannerParameter.SuccessBeepEnabled },
    topBarBackgroundColor?.let { BarcodeScannerParameter.TopBarBackgroundColor },
    topBarButtonsColor?.let { BarcodeScannerParameter.TopBarButtonsColor },
    touchToFocusEnabled?.let { BarcodeScannerParameter.TouchToFocusEnabled },
    useButtonsAllCaps?.let { BarcodeScannerParameter.UseButtonsAllCaps },
    viewFinderEnabled?.let { BarcodeScannerParameter.ViewFinderEnabled }
)
