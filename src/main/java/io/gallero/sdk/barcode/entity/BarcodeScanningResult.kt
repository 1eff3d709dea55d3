package io.gallero.sdk.barcode.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The barcodes found on one frame or image.
 */
@Parcelize
data class BarcodeScanningResult(val barcodeItems: List<BarcodeItem>) : Parcelable
