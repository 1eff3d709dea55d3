/*
 * Compose bottom sheet that lists scanned barcodes for multiple scanning. It reads the items and
 * count states, so it recomposes whenever the view model's lists change. Every user action goes
 * out through a callback, and the sheet keeps no list state of its own beyond each row's dismiss
 * state. Rows are keyed by uuid and can be swiped from end to start to delete them. The per-row
 * counter appears only in COUNTING mode.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.DismissDirection
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.components.BottomSheetRow

/**
 * This is the bottom sheet for multiple scanning. It shows the header of [FindAndPickBottomSheet]
 * with the number of scanned items, a divider, then either the empty view or the scanned items.
 * An item can be swiped away when swipe to delete is enabled; while its mapped data loads, a
 * placeholder stands in its row. Each callback receives the uuid of the item acted on.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MultipleScanningBottomSheet(
    modifier: Modifier = Modifier.fillMaxSize(),
    config: MultipleScanningMode,
    items: State<List<BarcodeFormattedData>>,
    count: State<Int>,
    onClearAllClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onStartScanning: () -> Unit,
    onItemDelete: (uuid: String) -> Unit,
    onCounterPlus: (uuid: String) -> Unit,
    onCounterMinus: (uuid: String) -> Unit,
    onCounterManual: (uuid: String) -> Unit,
) {
    // sheetContent supplies the colors, the swipe-to-delete settings and the manual count options
    // used below.
    val content = config.sheetContent
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BottomSheetRow()

        // The title takes the count only; submit is enabled once anything was scanned.
        SheetHeader(
            content = content,
            submitButtonEnabled = remember(count) { derivedStateOf { count.value > 0 } },
            count = count.value,
            requestedCount = 0,
            onResetClick = onClearAllClick,
            onSubmitClick = onSubmitClick,
        )

        // A divider between the header and the list, drawn in dividerColor.
        Spacer(
            Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(content.dividerColor.colorOrPalette())
        )

        // An empty list shows the empty view, whose action calls onStartScanning.
        if (items.value.isEmpty()) {
            BottomSheetEmptyView(Modifier, content, onStartScanning)
        } else {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // Keying by uuid keeps each rememberDismissState with its own barcode, so after a
                // deletion the next row does not inherit the dismissed state.
                items(items = items.value, key = { it.uuid }) { data ->
                    val state = rememberDismissState()
                    val isDismissed = state.isDismissed(direction = DismissDirection.EndToStart)
                    // Reruns whenever the end-to-start dismissal flips, handing the state, the
                    // delete callback and the row's data to handleDismissedItem.
                    LaunchedEffect(isDismissed) {
                        handleDismissedItem(state, onItemDelete, data)
                    }
                    // With swipe to delete disabled, the row cannot be swiped. The counter is
                    // shown only in COUNTING mode, and its taps pass the row's uuid to the plus,
                    // minus and manual count callbacks.
                    MaybeSwipeToDismiss(
                        enabled = content.swipeToDelete.enabled,
                        item = data,
                        config = content.swipeToDelete,
                        dismissState = state,
                        listCell = {
                            BarcodeListCell(
                                config = content,
                                showCounter = config.mode == MultipleBarcodesScanningMode.COUNTING,
                                manualCountChangeEnabled = content.manualCountChangeEnabled,
                                manualCountChangeColor = content.manualCountChangeColor,
                                barcodeFormattedData = data,
                                onPlusClick = onCounterPlus,
                                onMinusClick = onCounterMinus,
                                onCountClick = onCounterManual,
                            )
                        },
                        listPlaceholder = {
                            PlaceholderBarcodeListCell(
                                config = content,
                                manualCountChangeEnabled = content.manualCountChangeEnabled
                            )
                        }
                    )
                    // A divider follows every row, the last one included.
                    Spacer(
                        Modifier
                            .height(1.dp)
                            .fillMaxWidth()
                            .background(content.dividerColor.colorOrPalette())
                    )
                }
            }
        }
    }
}
