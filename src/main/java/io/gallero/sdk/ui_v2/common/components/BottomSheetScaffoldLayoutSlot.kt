/*
 * Five internal keys naming the slots of a bottom sheet scaffold layout.
 */
package io.gallero.sdk.ui_v2.common.components

internal enum class BottomSheetScaffoldLayoutSlot { TopBar, Body, Sheet, Fab, Snackbar }
