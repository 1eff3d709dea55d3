package io.gallero.sdk.ui_v2.barcode.common.model

import android.graphics.Bitmap
import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * A scanned (or expected) barcode as the screen shows it. [barcodeImage] is an image address, or
 * "BARCODE_IMAGE" for the barcode's own image [barcodeImageBitmap].
 */
data class BarcodeFormattedData(
    val uuid: String,
    val title: String = "",
    val subtitle: String = "",
    val barcodeImage: String? = null,
    val barcodeImageBitmap: Bitmap? = null,
    val count: Int = 0,
    val expectedCount: Int = 0,
    val timestamp: Long? = null,
    val barcodeItem: BarcodeItem? = null,
    val isLoading: Boolean = false,
    val isError: Boolean = false
)

/**
 * The entry whose count the manual count dialog edits, up to [maxCount].
 */
data class ManualEditDialogData(
    val uuid: String,
    val count: Int,
    val maxCount: Int
)
