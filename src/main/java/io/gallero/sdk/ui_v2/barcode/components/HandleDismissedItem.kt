package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.animation.core.tween
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

// Deletes an item swiped away to the start and snaps the swipe state back to its default.
@OptIn(ExperimentalMaterialApi::class)
internal suspend fun handleDismissedItem(
    state: DismissState,
    onItemDelete: (String) -> Unit,
    data: BarcodeFormattedData
) {
    // Only an end-to-start swipe deletes. A swipe the other way leaves the item and its state
    // untouched.
    if (state.isDismissed(direction = DismissDirection.EndToStart)) {
        onItemDelete(data.uuid)
        // The delete is reported first, then the state snaps back over 1 ms, so a reused row shows
        // no slide-back.
        state.animateTo(
            targetValue = DismissValue.Default,
            tween(durationMillis = 1, delayMillis = 0)
        )
    }
}
