/*
 * Wraps a SwipeableV2State over BottomSheetValue for the bottom sheet of GalleroScaffold, and
 * expresses its value, offset and moves in sheet terms. BottomSheetScaffoldState bundles it with
 * the drawer and snackbar states, and BottomSheetScaffoldDefaults holds two default dimensions.
 * Every read and move is delegated, so the anchors set on swipeableState decide where expand and
 * collapse can go.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.DrawerState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SwipeableDefaults
import androidx.compose.runtime.Stable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.unit.dp

/**
 * The state of the persistent bottom sheet of [GalleroScaffold]: collapsed or expanded, swiped
 * through its [swipeableState].
 *
 * @param initialValue The initial value of the state.
 * @param animationSpec The default animation that will be used to animate to a new state.
 * @param confirmValueChange Optional callback invoked to confirm or veto a pending state change.
 */
@Stable
class BottomSheetState(
    initialValue: BottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmValueChange: (BottomSheetValue) -> Boolean = { true }
) {
    // confirmValueChange is checked only when swipeableState settles after a drag; expand,
    // collapse, animateTo and snapTo never consult it.
    val swipeableState = SwipeableV2State(
        initialValue = initialValue,
        animationSpec = animationSpec,
        confirmValueChange = confirmValueChange
    )

    val currentValue: BottomSheetValue get() = swipeableState.currentValue

    val isExpanded: Boolean get() = currentValue == BottomSheetValue.Expanded

    val isCollapsed: Boolean get() = currentValue == BottomSheetValue.Collapsed

    val isAnimationRunning: Boolean get() = swipeableState.isAnimationRunning

    /**
     * Expands the sheet; a sheet without an expanded anchor stays collapsed.
     */
    suspend fun expand() {
        // Without an Expanded anchor, for example before the first layout, this animates to
        // Collapsed instead.
        val target = if (swipeableState.hasAnchorForValue(BottomSheetValue.Expanded)) BottomSheetValue.Expanded else BottomSheetValue.Collapsed
        swipeableState.animateTo(target)
    }

    suspend fun collapse() = swipeableState.animateTo(BottomSheetValue.Collapsed)

    suspend fun animateTo(target: BottomSheetValue) = swipeableState.animateTo(target)

    suspend fun snapTo(target: BottomSheetValue) = swipeableState.snapTo(target)

    // Throws until an offset exists, normally once layout has set the first anchors.
    fun requireOffset(): Float = swipeableState.requireOffset()

    // Only the current value is saved. The restored state reuses the spec and veto callback passed
    // to Saver, and snaps to that value's anchor when its first anchors arrive.
    companion object {
        /**
         * Saves the current value; the restored sheet starts there.
         */
        fun Saver(
            animationSpec: AnimationSpec<Float>,
            confirmValueChange: (BottomSheetValue) -> Boolean
        ): Saver<BottomSheetState, *> = Saver(
            save = { it.currentValue },
            restore = { BottomSheetState(it, animationSpec, confirmValueChange) }
        )
    }
}

/**
 * The state of [GalleroScaffold].
 *
 * @param drawerState The state of the navigation drawer.
 * @param bottomSheetState The state of the persistent bottom sheet.
 * @param snackbarHostState The [SnackbarHostState] used to show snackbars inside the scaffold.
 */
@Stable
class BottomSheetScaffoldState(
    val drawerState: DrawerState,
    val bottomSheetState: BottomSheetState,
    val snackbarHostState: SnackbarHostState
)

/**
 * The defaults of [GalleroScaffold].
 */
object BottomSheetScaffoldDefaults {
    val SheetElevation = 8.dp
    val SheetPickHeight = 56.dp
}
