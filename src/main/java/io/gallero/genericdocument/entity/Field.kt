/*
 * A null value marks a field type for which no text was recognised. The type keeps both its short
 * and its full name, but GenericDocument's lookups match the short name only.
 */
package io.gallero.genericdocument.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A field of a [GenericDocument]: its type and the text recognised for it, if any.
 */
@Parcelize
data class Field(
    val type: Type,
    val value: OcrValue?
) : Parcelable {

    /** A field type: [name] is its short name (e.g. "Name"), [normalizedName] its full path (e.g. "BoardingPass.Name"). */
    @Parcelize
    data class Type(val name: String, val normalizedName: String) : Parcelable

    @Parcelize
    data class OcrValue(val text: String, val confidence: Float) : Parcelable
}
