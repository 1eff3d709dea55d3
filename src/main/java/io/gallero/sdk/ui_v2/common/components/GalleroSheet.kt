/*
 * Returns a composable that draws the sheet for a given layout size. In horizontal mode it is a
 * plain full-size surface with no swipe state. Otherwise it becomes a draggable bottom sheet
 * driven by the scaffold's sheet state. A nested-scroll connection is built over that same
 * swipeable state, and anchors come from the layout size and the pick height in pixels. The sheet
 * is kept at least the pick height tall.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

@Composable
fun GalleroSheet(
    horizontalMode: Boolean,
    sheetShape: CornerBasedShape,
    sheetBackgroundColor: Color,
    sheetContentColor: Color,
    sheetElevation: Dp,
    scaffoldState: BottomSheetScaffoldState,
    sheetPickHeight: Dp,
    sheetGesturesEnabled: Boolean,
    pickHeightPx: Float,
    sheetContent: @Composable ColumnScope.() -> Unit
): @Composable (layoutSize: IntSize) -> Unit = { layoutSize ->
    if (horizontalMode) {
        // This branch has no gestures or anchors, and the content fills the surface.
        Surface(
            modifier = Modifier.fillMaxSize(),
            shape = sheetShape,
            color = sheetBackgroundColor,
            contentColor = sheetContentColor,
            elevation = sheetElevation,
            content = { GalleroSheetContentColumn(sheetContent = sheetContent) }
        )
    } else {
        val bottomSheetState = scaffoldState.bottomSheetState

        val swipeableState = scaffoldState.bottomSheetState.swipeableState
        // Keyed on the swipeable state, so the connection is rebuilt only when that state object
        // changes.
        val nestedScrollConnection = remember(swipeableState) {
            ConsumeSwipeWithinBottomSheetBoundsNestedScrollConnection(
                scaffoldState.bottomSheetState.swipeableState,
                Orientation.Vertical
            )
        }
        // Recomputed when the layout size or pick height changes; SheetPeekOffset gives collapsed
        // and expanded anchor positions.
        val peekOffset = remember(layoutSize, pickHeightPx) {
            SheetPeekOffset(layoutSize, pickHeightPx)
        }

        // Nested scroll is added first, so scrolls inside the content can move the sheet within
        // its bounds.
        BottomSheet(
            bottomSheetState,
            sheetGesturesEnabled,
            peekOffset,
            sheetShape,
            sheetElevation,
            sheetBackgroundColor,
            sheetContentColor,
            Modifier
                .nestedScroll(nestedScrollConnection)
                .fillMaxWidth()
                .requiredHeightIn(min = sheetPickHeight),
            sheetContent
        )
    }
}
