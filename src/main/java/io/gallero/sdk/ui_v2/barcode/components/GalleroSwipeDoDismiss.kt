/*
 * Wraps a barcode list cell in Material's SwipeToDismiss when swiping is enabled. Only an
 * end-to-start swipe is allowed, and it reveals a coloured background with a trash icon. Inside
 * the swipe wrapper, a loading or failed item shows the optional placeholder instead of the cell.
 * The caller creates and owns the DismissState, so it decides what to do once the item is
 * dismissed.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.SwipeToDismiss
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.example.gallero_lib_complete.R

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SwipeToDelete
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * We support possibility to swipe item in the list to remove. Original [androidx.compose.material.SwipeToDismiss]
 * would be used. If swiping is disabled, the list cell is shown as is.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MaybeSwipeToDismiss(
    enabled: Boolean,
    item: BarcodeFormattedData,
    config: SwipeToDelete,
    dismissState: DismissState,
    listCell: @Composable () -> Unit,
    listPlaceholder: @Composable (() -> Unit)?
) {
    if (enabled) {
        // Both the swipe position and the dismissed value live in the caller's dismissState; this
        // wrapper only renders them.
        SwipeToDismiss(
            state = dismissState,
            modifier = Modifier.fillMaxWidth(),
            directions = setOf(DismissDirection.EndToStart),
            background = { CellBackgroundForDismiss(config) },
            dismissContent = { ListCellOrPlaceholder(item, listCell, listPlaceholder) }
        )
    } else {
        // The placeholder is used only inside the swipe wrapper, so with swiping disabled a
        // loading or error item still shows listCell.
        listCell()
    }
}

@Composable
private fun ListCellOrPlaceholder(
    data: BarcodeFormattedData,
    listCell: @Composable () -> Unit,
    placeholder: @Composable (() -> Unit)?,
) {
    // A null placeholder falls back to listCell, even while the item is loading or failed.
    if (placeholder != null && (data.isLoading || data.isError)) {
        placeholder()
    } else {
        listCell()
    }
}

@Composable
private fun CellBackgroundForDismiss(
    delete: SwipeToDelete,
) {
    // CenterEnd puts the icon at the trailing edge, which an end-to-start swipe uncovers first.
    // The fixed height is not tied to the cell's real height.
    Box(
        modifier = Modifier.fillMaxWidth()
            .height(114.dp) // TODO Detune
            .background(delete.backgroundColor.colorOrPalette())
            .padding(end = 29.dp), // TODO Detune
        contentAlignment = Alignment.CenterEnd
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_trash),
            contentDescription = null,
            modifier = Modifier.size(24.dp), // TODO Detune
            tint = delete.iconColor.colorOrPalette(),
        )
    }
}

@Preview
@Composable
private fun SwipeToDismissPreview() {
    // The preview changes both colours on a default MultipleScanningMode's swipe-to-delete config
    // and renders only the background.
    with(MultipleScanningMode().sheetContent.swipeToDelete) {
        iconColor = GalleroColor("#AA0000")
        backgroundColor = GalleroColor("#009999")

        CellBackgroundForDismiss(this)
    }
}
