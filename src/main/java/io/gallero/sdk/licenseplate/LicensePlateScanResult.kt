package io.gallero.sdk.licenseplate

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A licence plate read from the frames. [licensePlate] holds its letters and digits, [rawText] the line
 * the OCR read; validationSuccessful once enough frames read the same plate. [croppedImage] is set
 * only when the scanner was asked for it.
 */
@Parcelize
data class LicensePlateScanResult(
    val licensePlate: String,
    val rawText: String,
    val confidence: Double,
    val validationSuccessful: Boolean,
    val croppedImage: Bitmap? = null
) : Parcelable
