/*
 * The parcelable outcome of one recognition: a status and, for OK, the document read. The default
 * recognizer pairs NotFound with a null document.
 */
package io.gallero.sdk.genericdocument

import android.os.Parcelable
import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.parcelize.Parcelize

/**
 * The document found in an image, or no document when none of the known documents was read.
 */
@Parcelize
data class GenericDocumentRecognitionResult(
    val status: Status,
    val document: GenericDocument?
) : Parcelable {
    enum class Status {
        OK,
        NotFound
    }
}
