package io.gallero.sdk.ui_v2.common.components

/**
 * Kinds of button: outlined, shape and text.
 */
enum class GalleroButtonType {
    Outlined,
    Shape,
    Text,
}
