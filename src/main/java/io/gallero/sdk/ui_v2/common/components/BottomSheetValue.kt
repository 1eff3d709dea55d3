package io.gallero.sdk.ui_v2.common.components

/**
 * Represents the state of a bottom sheet.
 */
enum class BottomSheetValue {
    /**
     * Only two states exist, so a sheet is always either collapsed or expanded.
     */
    Collapsed,
    Expanded
}
