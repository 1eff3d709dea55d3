/*
 * States of the single-scanning screen. The ones after Scanning carry the detected BarcodeItem,
 * and PresentingResult also carries the formatted data to display. PermissionDenied and
 * LicenseError carry nothing.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

/**
 * The steps of single scanning, from scanning to the barcode handed back.
 */
sealed class SingleScanningStep {
    object Scanning : SingleScanningStep()

    object PermissionDenied : SingleScanningStep()

    object LicenseError : SingleScanningStep()

    data class LoadingData(val item: BarcodeItem) : SingleScanningStep()

    data class MappingFailure(val item: BarcodeItem) : SingleScanningStep()

    data class Success(val item: BarcodeItem) : SingleScanningStep()

    data class PresentingResult(val item: BarcodeItem, val data: BarcodeFormattedData) : SingleScanningStep()
}
