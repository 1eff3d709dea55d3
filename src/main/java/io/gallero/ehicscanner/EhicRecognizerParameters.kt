/*
 * Parcelable settings that EhicRecognizer sends to native code. The defaults are an empty country
 * list, year bounds 0 to 2999, 5 country detection attempts, 10 accumulated frames and 4 equal
 * frames.
 */
package io.gallero.ehicscanner

import android.os.Parcelable
import androidx.annotation.Keep
import io.gallero.ehicscanner.model.EhicCountryType
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class EhicRecognizerParameters constructor(
    val acceptedCountries: List<EhicCountryType> = listOf(),
    val minBirthYear: Int = 0,
    val maxBirthYear: Int = 2999,
    val minExpirationYear: Int = 0,
    val maxExpirationYear: Int = 2999,
    val maxCountryDetectionAttempts: Int  = 5,
    val maxAccumulatedFrameCount: Int = 10,
    val minEqualFrameCount: Int = 4
): Parcelable
