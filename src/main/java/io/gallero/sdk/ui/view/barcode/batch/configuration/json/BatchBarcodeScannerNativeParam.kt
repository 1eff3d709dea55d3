/*
 * Wraps each batch barcode scanner parameter in its own typed case, so filter and mapper classes,
 * MSI Plessey checksum algorithms, timings, zoom and icon travel as one closed type.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm

/**
 * Sealed, so a when over its cases can be exhaustive without an else branch.
 */
sealed class BatchBarcodeScannerNativeParam {
    /**
     * Carries a filter class, not an instance.
     */
    class BarcodeFilter(val value: Class<out IBarcodeFilter>) : BatchBarcodeScannerNativeParam()
    class FormattedDataMapper(val value: Class<out FormattedBarcodeDataMapper>) : BatchBarcodeScannerNativeParam()
    class MsiPlesseyChecksumAlgorithms(val value: Set<MSIPlesseyChecksumAlgorithm>) : BatchBarcodeScannerNativeParam()
    class DelayAfterFocusCompleteMs(val value: Long) : BatchBarcodeScannerNativeParam()
    class SuccessfulDetectionInterval(val value: Long) : BatchBarcodeScannerNativeParam()
    class CameraZoomRatio(val value: Float) : BatchBarcodeScannerNativeParam()
    class CancelButtonIcon(val value: Int) : BatchBarcodeScannerNativeParam()
}
