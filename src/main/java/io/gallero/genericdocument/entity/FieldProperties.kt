package io.gallero.genericdocument.entity

/** Display properties of a field type: its label and whether it is shown. */
data class FieldProperties(val label: String, val displayState: DisplayState) {
    enum class DisplayState {
        AlwaysVisible,
        Visible,
        Hidden
    }
}
