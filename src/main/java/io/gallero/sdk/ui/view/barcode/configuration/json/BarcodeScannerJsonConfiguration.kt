package io.gallero.sdk.ui.view.barcode.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.JsonCameraOrientationMode
import io.gallero.sdk.ui.configuration.json.JsonZoomRange
import kotlinx.parcelize.Parcelize

/**
 * The barcode screen's configuration as its JSON asset (BarcodeScreen.json) spells it; a null field is not set.
 * The camera module and preview mode are their enums' JSON names (`CameraModule.toJson`).
 */
@Parcelize
data class BarcodeScannerJsonConfiguration(
    var acceptedDocumentFormats: List<JsonBarcodeDocumentFormat>? = null,
    var autoCancelTimeout: Int? = null,
    var barcodeFormats: List<JsonBarcodeFormat>? = null,
    var barcodeImageGenerationType: JsonBarcodeImageGenerationType? = null,
    var barcodesExtensionFilter: JsonBarcodesExtensionFilter? = null,
    var cameraModule: String? = null,
    var cameraOverlayColor: String? = null,
    var cameraPreviewMode: String? = null,
    var cameraZoomFactor: Double? = null,
    var cameraZoomRange: JsonZoomRange? = null,
    var cancelButtonTitle: String? = null,
    var codeDensity: JsonBarcodeDensity? = null,
    var confirmationDialogConfiguration: JsonBarcodeConfirmationDialogConfiguration? = null,
    var delayAfterScan: Double? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var engineMode: JsonEngineMode? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var finderLineColor: String? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var finderTextHintColor: String? = null,
    var flashButtonInactiveColor: String? = null,
    var flashEnabled: Boolean? = null,
    var gs1HandlingMode: JsonGs1Handling? = null,
    var initialScanDelay: Double? = null,
    var lowPowerMode: Boolean? = null,
    var maximumTextLength: Int? = null,
    var minFocusDistanceLock: Boolean? = null,
    var minimum1DBarcodesQuietZone: Int? = null,
    var minimumTextLength: Int? = null,
    var msiPlesseyChecksumAlgorithm: JsonMSIPlesseyChecksumAlgorithm? = null,
    var orientationLockMode: JsonCameraOrientationMode? = null,
    var overlayConfiguration: JsonSelectionOverlayConfiguration? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var stripCheckDigits: Boolean? = null,
    var successBeepEnabled: Boolean? = null,
    var topBarBackgroundColor: String? = null,
    var topBarButtonsColor: String? = null,
    var touchToFocusEnabled: Boolean? = null,
    var useButtonsAllCaps: Boolean? = null,
    var viewFinderEnabled: Boolean? = null
) : Parcelable
