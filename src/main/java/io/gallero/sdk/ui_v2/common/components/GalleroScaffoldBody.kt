/*
 * Builds a composable that works out padding to keep the body clear of the sheet and top bar, then
 * runs the body with it. In horizontal mode the sheet sits at the end, so its placed width becomes
 * end padding. Otherwise the pick height, less the sheet's top-end corner radius, becomes bottom
 * padding. Top padding is the top bar height only when content overlays the top bar.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun GalleroScaffoldBody(
    horizontalMode: Boolean,
    sheetPickHeight: Dp,
    sheetShape: CornerBasedShape,
    overlayContentWithTopBar: Boolean,
    topBarHeight: Int,
    sheetPlaceable: Placeable?,
    body: @Composable (paddingValues: PaddingValues) -> Unit
): @Composable () -> Unit = {
    val sheetBottomInset: Dp
    val sheetEndInset: Dp
    if (horizontalMode) {
        sheetBottomInset = 0.dp
        sheetEndInset = sheetPlaceable?.run {
            // Converts the placed sheet's pixel width to dp; a null placeable gives 0dp.
            with(LocalDensity.current) { width.toDp() }
        } ?: 0.dp
    } else {
        val density = LocalDensity.current
        val size = Size(
            sheetPlaceable?.height?.toFloat() ?: 0f,
            sheetPlaceable?.width?.toFloat() ?: 0f
        )
        val topEndCornerRadius = sheetShape.topEnd.toPx(size, density)
        // The padding stops where the rounded corner begins; for example, a 56dp pick with a 16dp
        // radius gives 40dp, and a radius larger than the pick clamps to 0dp.
        sheetBottomInset = (sheetPickHeight - with(density) { topEndCornerRadius.toDp() })
            .coerceAtLeast(0.dp)
        sheetEndInset = 0.dp
    }

    val topInset: Dp
    if (overlayContentWithTopBar) {
        // Converts the top bar height from pixels to dp.
        topInset = with(LocalDensity.current) {
            topBarHeight.toDp()
        }
    } else {
        topInset = 0.dp
    }

    body(
        PaddingValues(
            start = 0.dp,
            top = topInset,
            end = sheetEndInset,
            bottom = sheetBottomInset
        )
    )
}
