package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

internal fun SheetPeekOffset(
    layoutSize: IntSize,
    pickHeightPx: Float,
): (BottomSheetValue, IntSize) -> Float? =
    { state, size ->
        when (state) {
            // Collapsed leaves only pickHeightPx showing. For example, a 2000 px layout with a 300
            // px pick height puts the sheet top at 1700.
            BottomSheetValue.Collapsed -> layoutSize.height - pickHeightPx
            BottomSheetValue.Expanded -> {
                // No expanded anchor while the sheet is exactly as high as the pick height
                if (size.height != pickHeightPx.roundToInt()) {
                    layoutSize.height - size.height.toFloat()
                } else null
            }
        }
    }
