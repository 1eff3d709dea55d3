/*
 * Three stateless actions that a camera screen sends to its view model for flash, zoom and
 * camera-module taps, plus the palette color of the sheet handle.
 */
package io.gallero.sdk.ui_v2.common.components

import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

object FlashClickAction : UiAction

object ZoomClickAction : UiAction

object CameraModuleClickAction : UiAction

/**
 * The palette color of a bottom sheet's drag handle.
 */
val BottomSheetHandleColor: (Palette) -> GalleroColor = { it.sbColorOutline }
