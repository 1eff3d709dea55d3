/*
 * Parcelable, so results can go into Intents and Bundles. In DefaultCheckRecognizer's mapping,
 * status is SUCCESS exactly when a native Result was returned.
 */
package io.gallero.sdk.check.entity

import android.os.Parcelable
import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.parcelize.Parcelize

/**
 * The cheque found in an image: its document (one of the types of
 * [io.gallero.check.entity.RootDocumentType], to be wrapped by
 * [io.gallero.check.entity.CheckDocumentLibrary]), or no document when no cheque was read.
 */
@Parcelize
data class CheckRecognizerResult(
    val status: Status,
    val check: GenericDocument?
) : Parcelable {
    enum class Status {
        SUCCESS,
        FAIL
    }
}
