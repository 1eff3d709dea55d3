@file:OptIn(ExperimentalMaterialApi::class)

package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FabPosition
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.contentColorFor
import androidx.compose.material.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The spacing between the edge of the screen and the end of the FAB.
 */
val FabSpacing = 16.dp

/**
 * The additional space to be added to either the FAB or the BottomSheet
 */
val FabAdditionalSpacing = 56.dp
/**
 * Default for floatingActionBarScrollTop. Being negative, layoutHeight minus it lies below the
 * layout, so the maxOf term always loses to the bottom bound. With this default the FAB stays at
 * the bottom instead of following the sheet.
 */
private val FabScrollHeight = -1.dp

@Suppress("FunctionName", "DEPRECATION")
@Deprecated(
    "This constructor is deprecated. confirmStateChange has been renamed to confirmValueChange.",
    ReplaceWith(
        "BottomSheetScaffoldState(initialValue, animationSpec, confirmStateChange)"
    )
)
/**
 * Named like a type so existing calls keep compiling; it returns a BottomSheetState.
 */
fun BottomSheetScaffoldState(
    initialValue: BottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmStateChange: (BottomSheetValue) -> Boolean
): BottomSheetState = BottomSheetState(initialValue, animationSpec, confirmStateChange)

/**
 * Create and remember a [BottomSheetState].
 *
 * @param initialValue The initial value of the state.
 * @param animationSpec The default animation that will be used to animate to a new state.
 * @param confirmStateChange Optional callback invoked to confirm or veto a pending state change.
 */
@Composable
fun rememberBottomSheetState(
    initialValue: BottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmStateChange: (BottomSheetValue) -> Boolean =
        { true }
): BottomSheetState = rememberSaveable(
    animationSpec,
    saver = BottomSheetState.Saver(
        animationSpec = animationSpec,
        confirmValueChange = confirmStateChange
    )
) {
    // Keyed only by animationSpec; a later change of initialValue or confirmStateChange does not
    // replace the stored state.
    BottomSheetState(
        initialValue = initialValue,
        animationSpec = animationSpec,
        confirmValueChange = confirmStateChange
    )
}

/**
 * Create and [remember] a [BottomSheetScaffoldState].
 *
 * @param drawerState The state of the navigation drawer.
 * @param bottomSheetState The state of the bottom sheet.
 * @param snackbarHostState The [SnackbarHostState] used to show snackbars inside the scaffold.
 */
@Composable
fun rememberBottomSheetScaffoldState(
    drawerState: DrawerState = rememberDrawerState(DrawerValue.Closed),
    bottomSheetState: BottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed),
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
): BottomSheetScaffoldState = remember(drawerState, bottomSheetState, snackbarHostState) {
    // A new scaffold state is made only when one of the three states is replaced.
    BottomSheetScaffoldState(
        drawerState = drawerState,
        bottomSheetState = bottomSheetState,
        snackbarHostState = snackbarHostState
    )
}

/**
 * A scaffold with a persistent bottom sheet.
 *
 * This component provides an API to put several material components together to achieve
 * a typical bottom sheet screen.
 *
 * @param modifier The modifier to be applied to the scaffold.
 * @param scaffoldState The state of the scaffold.
 * @param topBar The top bar content for the scaffold.
 * @param overlayContentWithTopBar Indicates whether the content should be drawn around the [topBar].
 * @param snackbarHost The component to host snackbars that are pushed to be shown via
 * [SnackbarHostState.showSnackbar].
 * @param floatingActionBar The Gallero floating action bar for the scaffold.
 * @param floatingActionBarPosition The position of the floating action bar on the screen. See [FabPosition].
 * @param floatingActionBarSheetPadding The spacing between the floating action bar and the bottom sheet.
 * @param floatingActionBarScrollTop The highest position of the floating action bar, measured from the bottom of the screen.
 * @param floatingActionBarScrollBottom The lowest position of the floating action bar, measured from the bottom of the screen.
 * @param horizontalMode Whether the sheet is laid out next to the content instead of below it.
 * @param sheetContent The content of the persistent bottom sheet.
 * @param sheetGesturesEnabled Whether the bottom sheet can be interacted by gestures.
 * @param sheetShape The shape of the bottom sheet.
 * @param sheetElevation The elevation of the bottom sheet.
 * @param sheetBackgroundColor The background color of the bottom sheet.
 * @param sheetContentColor The preferred content color provided by the bottom sheet to its
 * children. Defaults to the matching content color for [sheetBackgroundColor], or, if that is not
 * a color from the theme, this will keep the same content color set above the bottom sheet.
 * @param sheetPickHeight The height of the visible part of the bottom sheet when collapsed.
 * @param backgroundColor The background color for the scaffold.
 * @param contentColor The preferred content color provided by the scaffold to its children.
 * Defaults to either the matching content color for [backgroundColor], or if [backgroundColor] is
 * not a color from the theme, this will keep the same value set above this.
 * @param content The main content of the scaffold. Please note that content defined here
 * will be placed under the bars defined above so you might want to apply the padding provided
 * by the lambda to the content to prevent it from drawing over the bars.
 */
@Composable
fun GalleroScaffold(
    modifier: Modifier = Modifier,
    scaffoldState: BottomSheetScaffoldState = rememberBottomSheetScaffoldState(),
    topBar: @Composable (() -> Unit)? = null,
    overlayContentWithTopBar: Boolean = false,
    snackbarHost: @Composable (SnackbarHostState) -> Unit = { SnackbarHost(it) },
    floatingActionBar: @Composable (() -> Unit)? = null,
    floatingActionBarPosition: FabPosition = FabPosition.End,
    floatingActionBarSheetPadding: Dp = FabSpacing,
    floatingActionBarScrollTop: Dp = FabScrollHeight,
    floatingActionBarScrollBottom: Dp = 0.dp,
    horizontalMode: Boolean = false,
    sheetGesturesEnabled: Boolean = true,
    sheetShape: CornerBasedShape = MaterialTheme.shapes.large,
    sheetElevation: Dp = BottomSheetScaffoldDefaults.SheetElevation,
    sheetBackgroundColor: Color = MaterialTheme.colors.surface,
    sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
    sheetPickHeight: Dp = BottomSheetScaffoldDefaults.SheetPickHeight,
    backgroundColor: Color = MaterialTheme.colors.background,
    contentColor: Color = contentColorFor(backgroundColor),
    sheetContent: @Composable (ColumnScope.() -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    val density = LocalDensity.current
    val pickHeightPx = with(density) { sheetPickHeight.toPx() }

    val child: @Composable () -> Unit = {
        GalleroScaffoldLayout(
            body = content,
            bottomSheet = sheetContent?.let {
                @Composable { layoutSize: IntSize ->
                    val sheetState = scaffoldState.bottomSheetState
                    BottomSheet(
                        state = sheetState,
                        sheetGesturesEnabled = sheetGesturesEnabled,
                        anchors = { value, sheetSize ->
                            when (value) {
                                // Collapsed puts the sheet top sheetPickHeight above the layout
                                // bottom. Expanded aligns the sheet bottom with the layout bottom,
                                // clamped to 0 so a taller sheet starts at the top. Example,
                                // layout 2000, pick 200: Collapsed 1800; sheet 1200 gives Expanded
                                // 800, sheet 2400 gives 0.
                                BottomSheetValue.Collapsed -> layoutSize.height - pickHeightPx
                                BottomSheetValue.Expanded ->
                                    max(0f, (layoutSize.height - sheetSize.height).toFloat())
                            }
                        },
                        sheetShape = sheetShape,
                        sheetElevation = sheetElevation,
                        sheetBackgroundColor = sheetBackgroundColor,
                        sheetContentColor = sheetContentColor,
                        modifier = Modifier
                            .nestedScroll(remember(sheetState.swipeableState) {
                                // Remembered per swipeable state so the connection is not rebuilt
                                // on every recomposition.
                                ConsumeSwipeWithinBottomSheetBoundsNestedScrollConnection(
                                    state = sheetState.swipeableState,
                                    orientation = Orientation.Vertical
                                )
                            })
                            .requiredHeightIn(min = sheetPickHeight),
                        content = it
                    )
                }
            },
            floatingActionButtonPosition = floatingActionBarPosition,
            sheetOffset = { scaffoldState.bottomSheetState.swipeableState.requireOffset() },
            sheetState = scaffoldState.bottomSheetState,
            topBar = topBar,
            snackbarHost = { snackbarHost(scaffoldState.snackbarHostState) },
            sheetPickHeight = sheetPickHeight,
            fabSheetPadding = floatingActionBarSheetPadding,
            fabScreenBottomPadding = floatingActionBarScrollBottom,
            fabScrollTop = floatingActionBarScrollTop,
            floatingActionButton = floatingActionBar,
            sheetShape = sheetShape,
            overlayContentWithTopBar = overlayContentWithTopBar,
            horizontalMode = horizontalMode,
        )
    }

    Surface(
        modifier = modifier.fillMaxSize(),
        color = backgroundColor,
        contentColor = contentColor
    ) {
        child()
    }
}

/**
 * Composable that holds the bottom sheet.
 */
@Composable
fun BottomSheet(
    state: BottomSheetState,
    sheetGesturesEnabled: Boolean,
    anchors: (state: BottomSheetValue, sheetSize: IntSize) -> Float?,
    sheetShape: Shape,
    sheetElevation: Dp,
    sheetBackgroundColor: Color,
    sheetContentColor: Color,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // Jobs launched in this scope are cancelled when BottomSheet leaves the composition.
    val scope = rememberCoroutineScope()
    // Rebuilt only when the state or scope changes, so the handler keeps launching into a live
    // scope.
    val handler = remember(state, scope) {
        BottomSheetScaffoldAnchorChangeHandler(
            state = state,
            animateTo = { target -> scope.launch { state.animateTo(target) } },
            snapTo = { target -> scope.launch { state.snapTo(target) } }
        )
    }
    Surface(
        modifier
            .swipeableV2(
                state = state.swipeableState,
                orientation = Orientation.Vertical,
                enabled = sheetGesturesEnabled
            )
            .swipeAnchors(
                state = state.swipeableState,
                possibleValues = setOf(BottomSheetValue.Collapsed, BottomSheetValue.Expanded),
                anchorChangeHandler = handler,
                calculateAnchor = anchors
            )
            .semantics {
                // Actions are offered only when both anchors exist. They report success at once
                // and run the animation in the scope.
                if (state.swipeableState.anchors.size > 1) {
                    if (state.isCollapsed) {
                        expand { scope.launch { state.expand() }; true }
                    } else {
                        collapse { scope.launch { state.collapse() }; true }
                    }
                }
            },
        shape = sheetShape,
        color = sheetBackgroundColor,
        contentColor = sheetContentColor,
        elevation = sheetElevation
    ) {
        Column(content = content)
    }
}

/**
 * Composable that positions the topBar, body, fab, bottom sheet and snackbar within the bottom sheet scaffold.
 */
@Composable
private fun GalleroScaffoldLayout(
    topBar: @Composable (() -> Unit)?,
    body: @Composable (PaddingValues) -> Unit,
    bottomSheet: (@Composable (sheetSize: IntSize) -> Unit)? = null,
    floatingActionButton: @Composable (() -> Unit)?,
    snackbarHost: @Composable () -> Unit,
    sheetPickHeight: Dp,
    horizontalMode: Boolean = false,
    fabScreenBottomPadding: Dp = 0.dp,
    fabSheetPadding: Dp,
    fabScrollTop: Dp,
    floatingActionButtonPosition: FabPosition,
    sheetOffset: () -> Float,
    sheetState: BottomSheetState,
    sheetShape: CornerBasedShape = MaterialTheme.shapes.large,
    overlayContentWithTopBar: Boolean,
) {
    SubcomposeLayout { constraints ->
        val layoutWidth = constraints.maxWidth
        val layoutHeight = constraints.maxHeight

        // In horizontal mode the sheet takes the right-hand strip of this width. Example: width
        // 1080 gives 432, leaving 648 for the body, top bar, FAB and snackbar bounds.
        val sheetWidth = (layoutWidth / 2.5).toInt()
        val loosePlaceholder = constraints.copy(
            minWidth = 0,
            maxWidth = if (horizontalMode) layoutWidth - sheetWidth else layoutWidth,
            minHeight = 0
        )

        // Measure the top bar.
        val topBarPlaceable = topBar?.let {
            // Takes the first node of the slot, so a top bar lambda that emits nothing throws
            // here. The same holds for every slot below.
            subcompose(BottomSheetScaffoldLayoutSlot.TopBar) { it() }[0].measure(loosePlaceholder)
        }
        val topBarHeight = topBarPlaceable?.height ?: 0

        // Measure the sheet.
        val sheetPlaceable =
            if (horizontalMode) {
                // Only the height of this size feeds the anchors built in GalleroScaffold, so the
                // width differing between the two branches does not change them.
                bottomSheet?.let {
                    subcompose(BottomSheetScaffoldLayoutSlot.Sheet) {
                        it(IntSize(layoutWidth, layoutHeight))
                    }[0].measure(loosePlaceholder.copy(maxWidth = sheetWidth))
                }
            } else {
                bottomSheet?.let {
                    subcompose(BottomSheetScaffoldLayoutSlot.Sheet) {
                        it(IntSize(sheetWidth, layoutHeight))
                    }[0].measure(loosePlaceholder)
                }
            }
        // Measure the content.
        val sheetOffsetY = if (bottomSheet != null) sheetOffset().roundToInt() else layoutHeight
        val sheetOffsetX = if (horizontalMode) {
            layoutWidth - sheetWidth
        } else {
            0
        }

        val bodyPlaceholder = loosePlaceholder.copy(
            maxWidth = if (horizontalMode) layoutWidth - sheetWidth else layoutWidth,
            maxHeight = if (overlayContentWithTopBar) layoutHeight else layoutHeight - topBarHeight
        )
        val bodyPlaceable = subcompose(BottomSheetScaffoldLayoutSlot.Body) {
            // The body gets no inset. It avoids the top bar only through the reduced height and
            // the top offset used at placement.
            val innerPadding = PaddingValues(bottom = 0.dp)
            body(innerPadding)
        }[0].measure(bodyPlaceholder)

        // Measure the FAB and calculate position
        val fabPlaceable: Placeable?
        val fabPosX: Int
        val fabPosY: Int
        with(floatingActionButton) {
            fabPlaceable = this?.let { subcompose(BottomSheetScaffoldLayoutSlot.Fab, it)[0].measure(loosePlaceholder) }
            val fabWidth = fabPlaceable?.width ?: 0
            val fabHeight = fabPlaceable?.height ?: 0
            fabPosX = if (floatingActionButtonPosition == FabPosition.Center) {
                (loosePlaceholder.maxWidth - fabWidth) / 2
            } else {
                // The end margin is always FabSpacing, not fabSheetPadding. In horizontal mode
                // maxWidth already excludes the sheet strip, so the FAB stays left of the sheet.
                loosePlaceholder.maxWidth - fabWidth - FabSpacing.roundToPx()
            }
            fabPosY = if (horizontalMode) {
                // In horizontal mode the FAB ignores the sheet offset and sits fabSheetPadding
                // above the layout bottom.
                layoutHeight - fabHeight - fabSheetPadding.toPx().roundToInt()
            } else {
                // Keeps the FAB between two bounds, with y growing downward. It follows the sheet
                // top at fabSheetPadding above it, but no higher than fabScrollTop above the
                // layout bottom and no lower than the bottom bound. Example, density 2,
                // layoutHeight 2000, sheet top 1400, FAB 112 px, padding 16dp = 32 px, scroll top
                // 400dp = 800 px: max(1256, 1200) = 1256, min(1256, 1856) = 1256.
                minOf(
                    maxOf(
                        sheetOffsetY - fabHeight - fabSheetPadding.toPx().roundToInt(),
                        layoutHeight - fabScrollTop.roundToPx()
                    ),
                    layoutHeight - fabScreenBottomPadding.toPx().roundToInt() - fabHeight - fabSheetPadding.toPx().roundToInt()
                )
            }
        }

        // Measure the snackbar.
        val snackbarPlaceable = subcompose(BottomSheetScaffoldLayoutSlot.Snackbar, snackbarHost)[0]
            .measure(loosePlaceholder)

        // Calculate the y-offset for snackbar
        val snackbarOffsetX = (layoutWidth - snackbarPlaceable.width) / 2
        // Uses the settled value, so the snackbar moves only once the sheet settles, not during a
        // drag. Collapsed puts it just above the FAB top; with no FAB, fabPosY still uses a height
        // of 0. Expanded puts it at the layout bottom, where it is drawn over the sheet.
        val snackbarOffsetY = when (sheetState.currentValue) {
            BottomSheetValue.Collapsed -> fabPosY - snackbarPlaceable.height
            BottomSheetValue.Expanded -> layoutHeight - snackbarPlaceable.height
        }
        // Later placements draw on top: the top bar over the body, the sheet over the FAB, and the
        // snackbar over everything.
        layout(layoutWidth, layoutHeight) {
            // Placement order is important for elevation
            val bodyContentTopPadding = if (overlayContentWithTopBar) 0 else topBarHeight
            // When overlaying, the body starts at 0 and runs under the top bar.
            bodyPlaceable.place(0, bodyContentTopPadding)
            topBarPlaceable?.place(0, 0)
            fabPlaceable?.place(fabPosX, fabPosY)
            sheetPlaceable?.place(sheetOffsetX, sheetOffsetY)
            snackbarPlaceable.place(snackbarOffsetX, snackbarOffsetY)
        }
    }
}

/**
 * A nested scroll connection that lets the swipeable state consume drags and flings
 * within its bounds before and after the nested content.
 */
fun ConsumeSwipeWithinBottomSheetBoundsNestedScrollConnection(
    state: SwipeableV2State<*>,
    orientation: Orientation
): NestedScrollConnection = object : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val beforeOffset = offsetToFloat(available)
        // Only negative deltas from a drag go to the sheet before the nested content, so dragging
        // up expands the sheet before the inner list scrolls. Positive deltas reach the content
        // first, and any leftover collapses the sheet in onPostScroll.
        return if (beforeOffset < 0 && source == NestedScrollSource.Drag) {
            toOffset(state.dispatchRawDelta(beforeOffset))
        } else {
            Offset.Zero
        }
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset =
        if (source == NestedScrollSource.Drag) {
            // Whatever the content left over from a drag, in either direction, moves the sheet.
            // The amount returned by dispatchRawDelta is reported as consumed.
            toOffset(state.dispatchRawDelta(offsetToFloat(available)))
        } else {
            Offset.Zero
        }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val toFling = velocityToFloat(available)
        val currentOffset = state.requireOffset()
        val minAnchor = state.minOffset
        // An upward fling while the sheet is still below its smallest anchor settles the sheet and
        // claims the whole velocity, so the inner content does not fling as well.
        return if (toFling < 0 && currentOffset > minAnchor) {
            state.settle(toFling)
            available
        } else {
            Velocity.Zero
        }
    }

    // Settles the sheet with whatever velocity the content did not use, even zero, and reports all
    // of it as consumed.
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        state.settle(velocityToFloat(available))
        return available
    }

    private fun velocityToFloat(velocity: Velocity) =
        if (orientation == Orientation.Horizontal) velocity.x else velocity.y

    private fun offsetToFloat(offset: Offset) =
        if (orientation == Orientation.Horizontal) offset.x else offset.y

    // Puts the value on the active axis and zero on the other.
    private fun toOffset(float: Float) =
        Offset(
            if (orientation == Orientation.Horizontal) float else 0f,
            if (orientation == Orientation.Vertical) float else 0f
        )
}

private fun BottomSheetScaffoldAnchorChangeHandler(
    state: BottomSheetState,
    animateTo: (BottomSheetValue) -> Unit,
    snapTo: (BottomSheetValue) -> Unit
) = AnchorChangeHandler<BottomSheetValue> { previousTarget, previousAnchors, newAnchors ->
    val previousTargetOffset = previousAnchors[previousTarget]
    // A sheet that targeted Expanded falls back to Collapsed when the new anchors lack Expanded.
    // getValue throws if the chosen anchor is missing, so calculateAnchor must always yield
    // Collapsed.
    val newTarget = when (previousTarget) {
        BottomSheetValue.Collapsed -> BottomSheetValue.Collapsed
        BottomSheetValue.Expanded -> if (newAnchors.containsKey(BottomSheetValue.Expanded)) {
            BottomSheetValue.Expanded
        } else {
            BottomSheetValue.Collapsed
        }
    }
    val newTargetOffset = newAnchors.getValue(newTarget)
    // On the first anchor set previousTargetOffset is null, so this always differs and the sheet
    // snaps to its anchor.
    if (newTargetOffset != previousTargetOffset) {
        // Animates when a settle was in progress, so the motion continues toward the moved anchor;
        // otherwise it jumps there.
        if (state.isAnimationRunning) {
            // We were settling to the previous target. Continue to settle to that anchor.
            animateTo(newTarget)
        } else {
            // We were dragging or at rest. Snap to the equivalent anchor.
            snapTo(newTarget)
        }
    }
}

/**
 * Makes the component draggable along [orientation] and settles [state] when the drag stops.
 */
fun <T : Any> Modifier.swipeableV2(
    state: SwipeableV2State<T>,
    orientation: Orientation,
    enabled: Boolean = true,
    reverseDirection: Boolean = false,
    interactionSource: MutableInteractionSource? = null
): Modifier {
    // While an animation runs, a new touch grabs the sheet without waiting for touch slop.
    return draggable(
        state = state.draggableState,
        orientation = orientation,
        enabled = enabled,
        interactionSource = interactionSource,
        startDragImmediately = state.isAnimationRunning,
        reverseDirection = reverseDirection,
        onDragStopped = { velocity -> launch { state.settle(velocity) }
        }
    )
}

/**
 * A modifier that calculates and sets the anchors for the bottom sheet.
 */
fun <T> Modifier.swipeAnchors(
    state: SwipeableV2State<T>,
    possibleValues: Set<T>,
    anchorChangeHandler: AnchorChangeHandler<T>? = null,
    calculateAnchor: (value: T, size: IntSize) -> Float?
): Modifier {
    return this.then(
        SwipeAnchorsModifier(
            onDensityChanged = { density ->
                state.density = density
            },
            onSizeChanged = { layoutSize ->
                val previousAnchors = state.anchors
                val newAnchors = mutableMapOf<T, Float>()
                possibleValues.forEach { value ->
                    calculateAnchor(value, layoutSize)?.let { offset ->
                        newAnchors[value] = offset
                    }
                }
                if (previousAnchors != newAnchors) {
                    // Read before updateAnchors so the handler gets the target that belonged to
                    // the old anchors.
                    val previousTarget = state.targetValue
                    // The handler runs only when the anchors really changed and updateAnchors
                    // returned true.
                    if (state.updateAnchors(newAnchors)) {
                        anchorChangeHandler?.onAnchorsChanged(previousTarget, previousAnchors, newAnchors)
                    }
                }
            },
            inspectorInfo = debugInspectorInfo {
                name = "swipeAnchors"
                properties["state"] = state
                properties["possibleValues"] = possibleValues
                properties["anchorChangeHandler"] = anchorChangeHandler
                properties["calculateAnchor"] = calculateAnchor
            }
        )
    )
}

/**
 * Create and [remember] a [SwipeableV2State].
 *
 * @param initialValue The initial value of the state.
 * @param animationSpec The default animation that will be used to animate to a new state.
 * @param confirmValueChange Optional callback invoked to confirm or veto a pending state change.
 */
@Composable
fun <T : Any> rememberSwipeableV2State(
    initialValue: T,
    animationSpec: AnimationSpec<Float> = SwipeableV2Defaults.AnimationSpec,
    confirmValueChange: (newValue: T) -> Boolean = { true }
): SwipeableV2State<T> {
    // Keyed by all three arguments, so a new confirmValueChange instance creates a fresh state at
    // initialValue.
    return rememberSaveable(
        initialValue, animationSpec, confirmValueChange,
        saver = SwipeableV2State.Saver(
            animationSpec = animationSpec,
            confirmValueChange = confirmValueChange,
            positionalThreshold = SwipeableV2Defaults.PositionalThreshold,
            velocityThreshold = SwipeableV2Defaults.VelocityThreshold
        )
    ) {
        SwipeableV2State(
            initialValue = initialValue,
            animationSpec = animationSpec,
            confirmValueChange = confirmValueChange,
            positionalThreshold = SwipeableV2Defaults.PositionalThreshold,
            velocityThreshold = SwipeableV2Defaults.VelocityThreshold
        )
    }
}

/**
 * Determine the distance as a fixed delta from Dp -> Px
 * @param threshold The fixed distance between two anchors.
 */
fun fixedPositionalThreshold(threshold: Dp): Density.(distance: Float) -> Float {
    // Ignores the distance between anchors. Example: 56.dp at density 2 is 112 px at any distance.
    return { threshold.toPx() }
}

/**
 * Determine the distance as a fraction from Float -> Px in a defined range.
 *@param fraction of the distance between the two anchors.
 */
fun fractionalPositionalThreshold(fraction: Float): Density.(distance: Float) -> Float {
    // Example: fraction 0.5 over an 800 px gap gives 400 px.
    return { distance -> distance * fraction }
}

/**
 * Find the closest anchor from [offset] in the given search direction.
 */
internal fun <T> Map<T, Float>.closestAnchor(
    offset: Float = 0f,
    searchUpwards: Boolean = false
): T {
    // Throws IllegalArgumentException on an empty map instead of returning a value.
    require(isNotEmpty()) { "The anchors were empty when trying to find the closest anchor" }
    // Anchors on the wrong side of offset count as infinitely far. searchUpwards picks the
    // smallest anchor at or above offset, otherwise the largest at or below it. Example, anchors
    // {A: 0, B: 800}, offset 300: false gives A, true gives B. If no anchor qualifies, all ties at
    // infinity and minBy returns the first entry.
    return minBy { (_, anchor) ->
        val relativeAnchor = if (searchUpwards) anchor - offset else offset - anchor
        if (relativeAnchor < 0) Float.POSITIVE_INFINITY else relativeAnchor
    }.key
}

/**
 * Find the minimum of the anchors, or null if none exists.
 */
internal fun <T> Map<T, Float>.minOrNull(): Float? = minOfOrNull { (_, anchor) -> anchor }

/**
 * Find the maximum of the anchors, or null if none exists.
 */
internal fun <T> Map<T, Float>.maxOrNull(): Float? = maxOfOrNull { (_, anchor) -> anchor }

/**
 * Return the offset of the anchor for [value], or throw if it is missing.
 */
private fun <T> Map<T, Float>.requireAnchor(value: T): Float {
    // Throws IllegalArgumentException naming the value and listing the current anchors.
    return requireNotNull(this[value]) {
        "Required anchor ${value} was not found in anchors. Current anchors: ${this.toMap()}"
    }
}
