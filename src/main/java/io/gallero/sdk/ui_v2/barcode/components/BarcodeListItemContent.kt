/*
 * Renders one row of a lazy barcode list. It picks the item at index, wraps its cell in an
 * optional swipe-to-delete container and draws a thin divider under it. One dismiss state is
 * shared with that container. When the row reaches the end-to-start dismissed value, the effect
 * reports the item's uuid through onItemDelete and resets the swipe.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.DismissDirection
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.GalleroColor

@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
internal fun LazyItemScope.BarcodeListItemContent(
    items: List<BarcodeFormattedData>,
    index: Int,
    onItemDelete: (String) -> Unit,
    configuration: FindAndPickScanningMode,
    manualCounterEnabled: Boolean,
    manualCounterColor: GalleroColor,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit
) {
    // Throws IndexOutOfBoundsException when index lies outside items, so the caller must pass a
    // valid position.
    val data = items[index]
    val state = rememberDismissState()
    // This is read during composition, so a change in the dismissed flag recomposes the row and
    // restarts the effect below.
    val isDismissed = state.isDismissed(direction = DismissDirection.EndToStart)
    // Keyed on the flag, the effect also runs on first composition; there handleDismissedItem
    // checks the state again and does nothing unless the row is already dismissed.
    LaunchedEffect(isDismissed) {
        handleDismissedItem(state, onItemDelete, data)
    }
    // animateItemPlacement animates position changes only when the lazy list supplies stable item
    // keys.
    Column(
        modifier = Modifier
            .animateItemPlacement()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The same dismissState watched above is passed in, so a swipe completed inside this
        // wrapper triggers the delete effect.
        MaybeSwipeToDismiss(
            enabled = configuration.sheetContent.swipeToDelete.enabled,
            item = data,
            config = configuration.sheetContent.swipeToDelete,
            dismissState = state,
            listPlaceholder = null,
            listCell = {
                SwipeableBarcodeListCell(
                    configuration = configuration,
                    manualCounterEnabled = manualCounterEnabled,
                    manualCounterColor = manualCounterColor,
                    data = data,
                    onCounterPlus = onCounterPlus,
                    onCounterMinus = onCounterMinus,
                    onCounterManual = onCounterManual
                )
            }
        )
        // A 1 dp full-width divider drawn in the sheet's divider color.
        Spacer(
            Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(
                    configuration.sheetContent.dividerColor.colorOrPalette()
                )
        )
    }
}
