/*
 * Carries the palette and typography through a static composition local. The GalleroTheme
 * composable provides a theme built from a palette, with default typography, together with the
 * text localization; paletteColor and getColorBy read colors back out.
 */
package io.gallero.sdk.ui_v2.common.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.utils.LocalTextLocalization

/**
 * The palette and typography of the screens.
 */
class GalleroTheme(
  val palette: Palette = Palette(),
  val typography: GalleroTypography = GalleroTypography()
) {
  /**
   * The palette color that [reference] ("?sbColorPrimary") names.
   */
  fun getColorBy(reference: String): Color {
    // Only one leading "?" is removed, so "?sbColorPrimary" and "sbColorPrimary" find the same
    // color; an unknown name throws IllegalArgumentException.
    val color = palette.colorBy(reference.removePrefix("?"))
      ?: throw IllegalArgumentException("Unknown palette color: $reference")
    return Color(color.toAndroid())
  }
}

/**
 * Outside a GalleroTheme provider, this yields a theme with the default Palette.
 */
val LocalGalleroTheme = staticCompositionLocalOf { GalleroTheme() }

/**
 * The color that [select] picks from the current palette.
 */
@Composable
fun paletteColor(select: (Palette) -> GalleroColor): Color =
  Color(select(LocalGalleroTheme.current.palette).toAndroid())

/**
 * Provides [palette] and the texts that "?key" references resolve to ([localization]) to [content].
 */
@Composable
fun GalleroTheme(palette: Palette, localization: (String) -> String?, content: @Composable () -> Unit) {
  CompositionLocalProvider(
    LocalGalleroTheme provides GalleroTheme(palette),
    LocalTextLocalization provides localization,
    content = content
  )
}
