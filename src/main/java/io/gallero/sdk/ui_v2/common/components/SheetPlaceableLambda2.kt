package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.IntSize

// Sheet content measured against the sheet's own size.
internal fun sheetPlaceableLambda2(
    sheet: @Composable (IntSize) -> Unit,
    sheetWidth: Int,
    sheetHeight: Int,
): @Composable () -> Unit = {
    sheet(IntSize(sheetWidth, sheetHeight))
}
