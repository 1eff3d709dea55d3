/*
 * Carries the parsed zone with its check-digit tally, and is Parcelable, so it fits in a Bundle or
 * Intent.
 */
package io.gallero.mrzscanner.model

import android.os.Parcelable
import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.parcelize.Parcelize

/**
 * The machine readable zone read from an image, as a document of type MRZ with one field per
 * zone field. The recognition is successful only when a zone was read and every check digit of
 * it matches.
 */
@Parcelize
data class MRZGenericDocument(
    val document: GenericDocument?,
    val checkDigitsCount: Int,
    val validCheckDigitsCount: Int
) : Parcelable {
    /**
     * A count of zero check digits is never a success: 0 of 0 fails, and so does 4 of 5.
     */
    val recognitionSuccessful: Boolean
        get() = document != null && checkDigitsCount > 0 && validCheckDigitsCount == checkDigitsCount
}
