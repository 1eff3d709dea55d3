package io.gallero.sdk.ui.view.barcode.configuration.json

import android.os.Parcelable
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The barcode screen's settings that have no JSON form: a filter class, an icon resource, the
 * MSI Plessey algorithms, the zoom ratio and the focus delay.
 */
@Parcelize
data class BarcodeScannerNativeConfiguration(
    var barcodeFilter: @RawValue Class<out IBarcodeFilter>? = null,
    var cameraZoomRatio: Float? = null,
    var cancelButtonIcon: Int? = null,
    var delayAfterFocusCompleteMs: Long? = null,
    var msiPlesseyChecksumAlgorithms: @RawValue Set<MSIPlesseyChecksumAlgorithm>? = null
) : Parcelable

/**
 * The settings that are set, in declaration order.
 */
fun BarcodeScannerNativeConfiguration.getIterator(): List<BatchBarcodeScannerNativeParam> = listOfNotNull(
    barcodeFilter?.let { BatchBarcodeScannerNativeParam.BarcodeFilter(it) },
    cameraZoomRatio?.let { BatchBarcodeScannerNativeParam.CameraZoomRatio(it) },
    cancelButtonIcon?.let { BatchBarcodeScannerNativeParam.CancelButtonIcon(it) },
    delayAfterFocusCompleteMs?.let { BatchBarcodeScannerNativeParam.DelayAfterFocusCompleteMs(it) },
    msiPlesseyChecksumAlgorithms?.let { BatchBarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms(it) }
)
