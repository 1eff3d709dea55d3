package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import kotlinx.coroutines.delay

/**
 * Small helper component that arranges an official ModalBottomSheetLayout
 *
 * The bottom sheet can be closed via swiping down and tapping outside of it.
 *
 * Example usage:
 *    GalleroModalBottomSheetDialog(
 *        showDialog = viewModel.showDialog,
 *        lockState = viewModel.lockDialog,
 *        defaultExpandedValue = viewModel.defaultExpandedValue,
 *        onDismiss = viewModel::dismissBottomSheet,
 *    ) {
 *        BottomSheet(dialogContents = dialogContents, viewModel = viewModel)
 *    }
 *
 * @param showDialog state that triggers bottom sheet visibility
 * @param lockState state that should be used to lock the bottom sheet from swiping down and closing
 * @param defaultExpandedValue state that can be used to define the default expanded state. Default state is [ModalBottomSheetValue.Expanded]
 * @param sheetShape shape of the bottom sheet
 * @param scrimColor the color of the scrim to apply on the portion of the screen occluded by the sheet.
 * @param onDismiss callback that is called when the bottom sheet demands to be disposed
 * @param content the actual bottom sheet content
 */
@Composable
fun GalleroModalBottomSheetDialog(
    showDialog: State<Boolean>,
    lockState: State<Boolean> = remember { mutableStateOf(false) },
    defaultExpandedValue: ModalBottomSheetValue = ModalBottomSheetValue.Expanded,
    sheetShape: Shape = RoundedCornerShape(
        topStart = 20.dp,
        topEnd = 20.dp,
        bottomEnd = 0.dp,
        bottomStart = 0.dp,
    ),
    scrimColor: Color = Color.Black.copy(alpha = 0.5f),
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // on swipe to hidden state the onDismiss callback should be called, too
    val updatedConfirmValueChange = remember(lockState, onDismiss) {
        { newValue: ModalBottomSheetValue ->
            if (lockState.value) {
                // Vetoing the change keeps the sheet where it is while locked, so a swipe down or
                // a tap on the scrim cannot close it.
                false
            } else {
                if (newValue == ModalBottomSheetValue.Hidden) {
                    // Runs only for an accepted move to Hidden, and before the hide animation
                    // plays, so the owner can clear its flag right away.
                    onDismiss()
                }
                true
            }
        }
    }
    // The sheet starts hidden and is shown from the effect below. Each move animates over 150 ms
    // after a 10 ms delay. Half-expanded is skipped when the default is Expanded, so show() opens
    // fully; otherwise the sheet can rest half open.
    val dialogSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        animationSpec = tween(
            durationMillis = Constants.Ui.defaultDialogAppearanceDurationMs,
            delayMillis = Constants.Ui.defaultDialogAppearanceDelayMs
        ),
        confirmValueChange = updatedConfirmValueChange,
        skipHalfExpanded = defaultExpandedValue == ModalBottomSheetValue.Expanded
    )

    // show/hide dialog based on state
    LaunchedEffect(showDialog.value) {
        // The effect is keyed on the flag, so a new value cancels the previous run.
        if (showDialog.value) {
            dialogSheetState.show()
        } else {
            // delay hiding
            delay(Constants.Ui.defaultModalBottomSheetHideDelayMs)
            // If the flag turns true again within the 200 ms delay, this run is cancelled and the
            // sheet never hides.
            dialogSheetState.hide()
        }
    }


    BoxWithConstraints {
        // The top system-bar inset is subtracted so the sheet never reaches under the status bar.
        // For example, 800 dp of space with a 24 dp inset caps the sheet at 776 dp.
        val statusBarHeight = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
        val dialogMaxHeight = maxHeight - statusBarHeight


        ModalBottomSheetLayout(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            sheetState = dialogSheetState,
            sheetContent = {
                Column(
                    Modifier
                        .wrapContentHeight()
                        // limit to screens main size
                        .sizeIn(minHeight = 1.dp, maxHeight = dialogMaxHeight)
                ) {
                    // actual content of the bottom sheet
                    content()

                    // adds padding so content isn't drawn behind navigation bar
                    NavBarSpacer()
                }
            },
            sheetShape = sheetShape,
            sheetBackgroundColor = MaterialTheme.colors.background,
            scrimColor = scrimColor,
        ) {
            // used if anything should be drawn underneath of the bottom sheet
        }
    }
}

@Composable
fun BottomSheetHandle(color: Color = paletteColor(BottomSheetHandleColor)) {
    // A 2 dp corner is half the 4 dp height, which gives the handle fully rounded ends.
    Surface(
        modifier = Modifier
            .height(4.dp)
            .width(33.dp),
        shape = RoundedCornerShape(2.dp),
        color = color,
        content = {}
    )
}

@Composable
fun BottomSheetRow() {
    // The handle is centred in a 36 dp row, which leaves 16 dp above and below it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp),
        contentAlignment = Alignment.Center
    ) {
        BottomSheetHandle()
    }
}
