/*
 * Keeps the status and fields as parcelable data classes, so a result can travel in an Intent or
 * Bundle. @Keep stops code shrinking from removing or renaming them. fields defaults to empty, so
 * a result can be built from a status alone.
 */
package io.gallero.ehicscanner.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Result of the native EHIC recognizer: the detection status and the card fields that were read.
 */
@Keep
@Parcelize
data class EhicRecognitionResult(
    val status: EhicDetectionStatus,
    val fields: List<EhicField> = listOf()
) : Parcelable {

    /** One printed field of the card, named by its number on the card. */
    @Keep
    @Parcelize
    data class EhicField(val type: EhicFieldType, val value: String, val confidence: Double) : Parcelable

    enum class EhicFieldType {
        SURNAME,
        GIVEN_NAME,
        DATE_OF_BIRTH,
        PERSONAL_IDENTIFICATION_NUMBER,
        INSTITUTION_NUMBER,
        CARD_NUMBER,
        CARD_EXPIRATION_DATE,
        COUNTRY
    }
}
