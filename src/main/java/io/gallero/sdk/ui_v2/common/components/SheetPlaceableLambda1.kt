package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.IntSize

// Sheet content measured against the full layout size.
internal fun sheetPlaceableLambda1(
    sheet: @Composable (IntSize) -> Unit,
    layoutWidth: Int,
    layoutHeight: Int,
): @Composable () -> Unit = {
    sheet(IntSize(layoutWidth, layoutHeight))
}
