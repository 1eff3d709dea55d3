package io.gallero.sdk.barcode.entity

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Parcelable
import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.parcelize.Parcelize

/**
 * One detected barcode. [textWithExtension] adds the EAN/UPC add-on (2 or 5 digits) to [text] when there is
 * one; [resultPoints] are the barcode's corners (or, for 1D codes, the ends of its scan line) in the frame's
 * pixels; [formattedResult] is the document parsed from the text when its format was accepted.
 */
@Parcelize
data class BarcodeItem(
    val barcodeFormat: BarcodeFormat,
    val text: String,
    val textWithExtension: String = text,
    val rawBytes: ByteArray = byteArrayOf(),
    val resultPoints: List<PointF> = emptyList(),
    val image: Bitmap? = null,
    val formattedResult: GenericDocument? = null,
    val formattedData: BarcodeFormattedData? = null
) : Parcelable
