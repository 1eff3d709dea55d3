package io.gallero.sdk.sdkcorebarcode

import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * The one helper of the typed document views for a field the document must have.
 */
object FieldWrappers {
    /** Wraps [field], or [fallback] when it is missing; throws when both are missing. */
    @JvmStatic
    fun requireTextField(field: Field?, fallback: Field?): TextFieldWrapper =
        TextFieldWrapper(requireNotNull(field ?: fallback) { "Required field is missing" })
}
