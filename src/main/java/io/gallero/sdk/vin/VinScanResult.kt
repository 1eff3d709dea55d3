package io.gallero.sdk.vin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The VIN read from the frames; validationSuccessful only when the check digit matches and enough
 * frames agree.
 */
@Parcelize
data class VinScanResult(
    val rawText: String,
    val confidenceValue: Double,
    val validationSuccessful: Boolean
) : Parcelable
