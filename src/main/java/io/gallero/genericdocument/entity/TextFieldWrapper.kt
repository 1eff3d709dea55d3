/*
 * Both getters return null when the field's value is null, that is, when nothing was read.
 */
package io.gallero.genericdocument.entity

/**
 * A typed view over a text [Field].
 */
class TextFieldWrapper(val field: Field) {
    val text: String? get() = this.field.value?.text
    val confidence: Float? get() = this.field.value?.confidence
}
