/*
 * Provides the screens' text styles and helpers that adjust a TextStyle. The withShadow overloads
 * take a StyledText, a ForegroundStyle or a flag, and all funnel into the no-argument version,
 * which attaches one shared shadow. withDefaultFontFamily fills in a font only where none is set.
 * GalleroTypography holds the named sizes and weights that these helpers decorate.
 */
package io.gallero.sdk.ui_v2.common.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.StyledText

/**
 * Keeps any font family the style already has and copies in the given one only when it is null, so
 * a per-style font is never overridden by the default.
 */
internal fun TextStyle.withDefaultFontFamily(family: FontFamily): TextStyle {
  return if (this.fontFamily != null) this else copy(fontFamily = family)
}

/**
 * Reads the style's useShadow flag and defers to the Boolean overload, as the ForegroundStyle
 * overload below also does.
 */
@Composable
fun TextStyle.withShadow(galleroTextStyle: StyledText): TextStyle =
  withShadow(galleroTextStyle.useShadow)

@Composable
fun TextStyle.withShadow(galleroForegroundStyle: ForegroundStyle): TextStyle =
  withShadow(galleroForegroundStyle.useShadow)

@Composable
fun TextStyle.withShadow(useShadow: Boolean): TextStyle {
  // With the flag off the same style instance is returned unchanged.
  return if (useShadow) withShadow() else this
}

/**
 * copy replaces any shadow already on the style with the shared one.
 */
@Composable
fun TextStyle.withShadow(): TextStyle = copy(shadow = galleroShadow)

/**
 * Shared by every shadowed style: black at 35% alpha, 3 px blur, shifted 3 px down.
 */
private val galleroShadow = Shadow(
  color = Color(0).copy(alpha = 0.35f),
  blurRadius = 3f,
  offset = Offset(0f, 3f)
)

// Sample of a shadowed headline on a light background.
@Composable
private fun textWithShadow() {
  // The Text's own align(Center) overrides the Box's TopStart alignment for that child.
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .height(56.dp)
      .background(Color(android.graphics.Color.parseColor("#fff1b5"))),
    contentAlignment = Alignment.TopStart,
    content = {
      Text(
        text = "Hello World!",
        style = GalleroTypography().h1.withShadow(),
        color = Color(android.graphics.Color.parseColor("#fff1b5")),
        modifier = Modifier.align(Alignment.Center)
      )
    }
  )
}

/**
 * The text styles of the screens.
 */
data class GalleroTypography(
  val h1: TextStyle = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold),
  val h2: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold),
  val h3: TextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Medium),
  val subtitle1: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium),
  val subtitle2: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
  val body1: TextStyle = TextStyle(fontSize = 16.sp),
  val body2: TextStyle = TextStyle(fontSize = 14.sp),
  val caption2: TextStyle = TextStyle(fontSize = 11.sp)
)
