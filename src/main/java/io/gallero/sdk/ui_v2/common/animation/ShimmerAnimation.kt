/*
 * Supplies a shimmer brush for loading placeholders. An infinite transition moves offset linearly
 * from 0 to 1000 over the configured duration and then jumps back to 0. Each frame builds a fresh
 * diagonal gradient from that offset and hands it to content.
 */
package io.gallero.sdk.ui_v2.common.animation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import io.gallero.sdk.ui_v2.common.Constants

/**
 * Hands [content] a brush of [color] with a light band moving across it, for loading placeholders.
 */
@Composable
fun ShimmerAnimation(color: Color, content: @Composable (Brush) -> Unit) {
  val transition = rememberInfiniteTransition(label = "shimmer")
  // Because offset is read in this composable, content gets a new brush on every frame. At offset
  // 250 the gradient spans (-250,-250) to (250,250); at offset 1000 it spans (500,500) to
  // (1000,1000).
  val offset by transition.animateFloat(
    initialValue = 0f,
    targetValue = 1000f,
    animationSpec = infiniteRepeatable(
      tween(Constants.Ui.shimmerAnimationDurationMs, easing = LinearEasing),
      RepeatMode.Restart
    ),
    label = "shimmerOffset"
  )
  val brush = Brush.linearGradient(
    colors = listOf(color.copy(alpha = 0.6f), color.copy(alpha = 0.2f), color.copy(alpha = 0.6f)),
    start = Offset(offset - 500f, offset - 500f),
    end = Offset(offset, offset)
  )
  content(brush)
}
