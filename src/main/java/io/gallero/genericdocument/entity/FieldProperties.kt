/*
 * Pairs a label with a DisplayState: shown always, only when the field has a value, or never.
 */
package io.gallero.genericdocument.entity

/** Display properties of a field type: its label and whether it is shown. */
data class FieldProperties(val defaultDisplayText: String, val defaultDisplayState: DisplayState) {
    enum class DisplayState {
        AlwaysVisible,
        VisibleIfNotEmpty,
        Hidden
    }
}
