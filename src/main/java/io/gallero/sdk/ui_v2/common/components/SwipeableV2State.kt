/*
 * Tracks an offset that rests on one of several anchors, each mapped to a value of T. Anchors
 * arrive through updateAnchors. Drag deltas reach dispatchRawDelta through draggableState, which
 * clamps the offset between the smallest and largest anchor. On release, settle asks computeTarget
 * for a target and animateTo moves there. All readable fields are snapshot state, so readers
 * recompose as they change. Moves run inside draggableState.drag, so a newer drag or move cancels
 * the running one, and finally blocks then clear animationTarget.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.OnRemeasuredModifier
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.abs

/**
 * The state of a component that is swiped between anchors, for example the bottom sheet of
 * [GalleroScaffold]. The anchors come from [swipeAnchors], the drags from [swipeableV2].
 *
 * @param initialValue The initial value of the state.
 * @param animationSpec The default animation that will be used to animate to a new state.
 * @param confirmValueChange Optional callback invoked to confirm or veto a pending state change.
 * @param positionalThreshold How far past the current anchor a drag must go to settle at the next one.
 * @param velocityThreshold The fling velocity above which the next anchor is taken whatever the position.
 */
@Stable
class SwipeableV2State<T>(
    initialValue: T,
    internal val animationSpec: AnimationSpec<Float> = SwipeableV2Defaults.AnimationSpec,
    internal val confirmValueChange: (newValue: T) -> Boolean = { true },
    internal val positionalThreshold: Density.(distance: Float) -> Float = SwipeableV2Defaults.PositionalThreshold,
    internal val velocityThreshold: Dp = SwipeableV2Defaults.VelocityThreshold,
) {

    /**
     * The anchor the state rests at, or was at when a drag or animation began.
     */
    var currentValue: T by mutableStateOf(initialValue)
        private set

    /**
     * The anchor the state is heading to: the animation's target, else the one a release at the
     * current offset would settle at.
     */
    val targetValue: T by derivedStateOf {
        // While no animation runs, this previews where a release at zero velocity would settle, so
        // it can differ from currentValue in the middle of a drag.
        animationTarget ?: offset?.let { computeTarget(it, currentValue, velocity = 0f) } ?: currentValue
    }

    /**
     * The offset in pixels; null until the first anchors are set.
     */
    var offset: Float? by mutableStateOf(null)
        private set

    val isAnimationRunning: Boolean get() = animationTarget != null

    /**
     * The velocity of the last animation frame.
     */
    var lastVelocity: Float by mutableStateOf(0f)
        private set

    // With no anchors, both bounds are NaN.
    val minOffset by derivedStateOf { anchors.minOrNull() ?: Float.NaN }
    val maxOffset by derivedStateOf { anchors.maxOrNull() ?: Float.NaN }

    // Set inside the drag blocks of snapTo and animateTo and cleared in their finally blocks;
    // because isAnimationRunning reads it, a snap also counts as running.
    private var animationTarget: T? by mutableStateOf(null)

    // Every delta, including dragBy in snapTo, goes through dispatchRawDelta and is therefore
    // clamped.
    internal val draggableState = DraggableState { dispatchRawDelta(it) }

    internal var anchors by mutableStateOf(emptyMap<T, Float>())

    internal var density: Density? = null

    // Throws IllegalStateException while offset is still null, that is, before the first anchors
    // hold the current value and before any delta or animation has set it.
    fun requireOffset(): Float = checkNotNull(offset) {
        "The offset was read before being initialized. Did you access the offset in a phase before layout, like effects or composition?"
    }

    /**
     * Sets the anchors; with the first ones the state snaps to the initial value's anchor. Returns
     * whether the caller should hand the change to its [AnchorChangeHandler]: not when this first
     * snap already placed the state.
     */
    internal fun updateAnchors(newAnchors: Map<T, Float>): Boolean {
        val previousAnchorsEmpty = anchors.isEmpty()
        anchors = newAnchors
        val initialValueHasAnchor = if (previousAnchorsEmpty) {
            val initialValueAnchor = anchors[currentValue]
            if (initialValueAnchor != null) {
                offset = initialValueAnchor
            }
            initialValueAnchor != null
        } else true
        // Returns false only for the first anchors when they contain currentValue, because the
        // snap above has already placed the state. Example: a first call with {A=0, B=1000} and
        // currentValue A sets offset to 0 and returns false; a first call without A, or any later
        // call, returns true.
        return !initialValueHasAnchor || !previousAnchorsEmpty
    }

    fun hasAnchorForValue(value: T): Boolean = anchors.containsKey(value)

    suspend fun snapTo(targetValue: T) {
        val targetOffset = anchors[targetValue]
        if (targetOffset != null) {
            try {
                draggableState.drag {
                    animationTarget = targetValue
                    // dragBy goes through dispatchRawDelta, so the jump is clamped to the anchor
                    // bounds.
                    dragBy(targetOffset - requireOffset())
                }
                // Reached only if the drag block completes; if it is cancelled, currentValue keeps
                // its old value even though the offset may already have moved.
                currentValue = targetValue
            } finally {
                animationTarget = null
            }
        } else {
            // A value without an anchor changes only currentValue; the offset stays where it is.
            currentValue = targetValue
        }
    }

    suspend fun animateTo(targetValue: T, velocity: Float = lastVelocity) {
        val targetOffset = anchors[targetValue]
        if (targetOffset != null) {
            try {
                draggableState.drag {
                    animationTarget = targetValue
                    // Starts from 0 when no offset exists yet, and passes the given velocity into
                    // the animation spec.
                    animate(offset ?: 0f, targetOffset, velocity, animationSpec) { value, frameVelocity ->
                        // An overshooting animation may leave the anchors' bounds, which a drag may not.
                        offset = value
                        lastVelocity = frameVelocity
                    }
                    // Reset after a finished animation, so a later animateTo without an explicit
                    // velocity starts from rest; a cancelled animation keeps the velocity of its
                    // last frame.
                    lastVelocity = 0f
                }
            } finally {
                animationTarget = null
                val endOffset = requireOffset()
                // currentValue becomes the anchor that lies within half a pixel of the final
                // offset. An interrupted animation therefore leaves currentValue unchanged unless
                // it stopped on an anchor; for example, an end offset of 999.7 with an anchor at
                // 1000 selects that anchor.
                currentValue = anchors.entries.firstOrNull { (_, anchor) -> abs(anchor - endOffset) < 0.5f }?.key
                    ?: currentValue
            }
        } else {
            currentValue = targetValue
        }
    }

    /**
     * Settles at the anchor that [velocity] and the offset point to, or back at the current one when
     * confirmValueChange vetoes it.
     */
    suspend fun settle(velocity: Float) {
        val previousValue = currentValue
        val targetValue = computeTarget(requireOffset(), previousValue, velocity)
        // The veto is consulted only here; a vetoed target animates back to the previous value
        // using the same fling velocity.
        if (confirmValueChange(targetValue)) {
            animateTo(targetValue, velocity)
        } else {
            animateTo(previousValue, velocity)
        }
    }

    /**
     * Moves the offset by [delta] within the anchors' bounds; returns the part of it consumed.
     */
    fun dispatchRawDelta(delta: Float): Float {
        val currentOffset = offset ?: 0f
        // Example: offset 900, delta 300 and bounds 0 and 1000 give a new offset of 1000, so 100
        // is returned as consumed and the other 200 are not.
        val consumed = (currentOffset + delta).coerceIn(minOffset, maxOffset) - currentOffset
        offset = currentOffset + consumed
        return consumed
    }

    private fun computeTarget(offset: Float, currentValue: T, velocity: Float): T {
        val currentAnchors = anchors
        val currentAnchor = currentAnchors[currentValue]
        val currentDensity = requireNotNull(density) { "SwipeableV2State has no density: is Modifier.swipeAnchors applied?" }
        val velocityThresholdPx = with(currentDensity) { velocityThreshold.toPx() }
        // An offset that sits exactly on its anchor, or a currentValue that has no anchor, keeps
        // the current value.
        return if (currentAnchor == offset || currentAnchor == null) {
            currentValue
        } else if (currentAnchor < offset) {
            // Moving towards larger offsets.
            val upper = currentAnchors.closestAnchor(offset, true)
            // Example at density 2: the 125 dp default becomes 250 px, so a velocity of 300 toward
            // larger offsets takes upper, and one of -300 keeps the current value, whatever the
            // offset.
            if (velocity >= abs(velocityThresholdPx)) {
                upper
            } else if (velocity <= -abs(velocityThresholdPx)) {
                currentValue
            } else {
                val distance = abs(currentAnchors.getValue(upper) - currentAnchor)
                val threshold = currentAnchor + abs(positionalThreshold(currentDensity, distance))
                // Example: a current anchor at 0, an upper anchor at 1000 and a
                // positionalThreshold of 200 for that distance put the threshold at 200, so an
                // offset of 150 stays and an offset of 300 moves on.
                if (offset < threshold) currentValue else upper
            }
        } else {
            // Moving towards smaller offsets.
            val lower = currentAnchors.closestAnchor(offset, false)
            if (velocity <= -abs(velocityThresholdPx)) {
                lower
            } else if (velocity >= abs(velocityThresholdPx)) {
                currentValue
            } else {
                val distance = abs(currentAnchor - currentAnchors.getValue(lower))
                // Mirrors the branch above: the threshold lies below the current anchor, and the
                // offset must drop below it to move on.
                val threshold = currentAnchor - abs(positionalThreshold(currentDensity, distance))
                if (offset > threshold) currentValue else lower
            }
        }
    }

    // Only currentValue is saved; the restored state snaps to that value's anchor when its first
    // anchors arrive.
    companion object {
        /**
         * Saves the current value; the restored state starts there.
         */
        fun <T : Any> Saver(
            animationSpec: AnimationSpec<Float>,
            confirmValueChange: (T) -> Boolean,
            positionalThreshold: Density.(distance: Float) -> Float,
            velocityThreshold: Dp
        ) = Saver<SwipeableV2State<T>, T>(
            save = { it.currentValue },
            restore = { SwipeableV2State(it, animationSpec, confirmValueChange, positionalThreshold, velocityThreshold) }
        )
    }
}

/**
 * The defaults of [SwipeableV2State].
 */
object SwipeableV2Defaults {
    val AnimationSpec = SpringSpec<Float>()
    val VelocityThreshold: Dp = 125.dp
    val PositionalThreshold: Density.(distance: Float) -> Float = fixedPositionalThreshold(56.dp)
}

/**
 * Tells the owner of a [SwipeableV2State] that its anchors changed, so that it can move the state
 * to the new position of its target.
 */
fun interface AnchorChangeHandler<T> {
    fun onAnchorsChanged(previousTargetValue: T, previousAnchors: Map<T, Float>, newAnchors: Map<T, Float>)
}

/**
 * Reports the density when it changes and the size after each measure, for [swipeAnchors].
 */
internal class SwipeAnchorsModifier(
    private val onDensityChanged: (density: Density) -> Unit,
    private val onSizeChanged: (layoutSize: IntSize) -> Unit,
    inspectorInfo: InspectorInfo.() -> Unit,
) : LayoutModifier, OnRemeasuredModifier, InspectorValueInfo(inspectorInfo) {

    /**
     * -1 matches no real density, so the first measure always reports one.
     */
    private var lastDensity = -1f
    private var lastFontScale = -1f

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        if (density != lastDensity || fontScale != lastFontScale) {
            onDensityChanged(Density(density, fontScale))
            lastDensity = density
            lastFontScale = fontScale
        }
        val placeable = measurable.measure(constraints)
        // Measures and places the child unchanged; the modifier only observes.
        return layout(placeable.width, placeable.height) { placeable.place(0, 0) }
    }

    override fun onRemeasured(size: IntSize) = onSizeChanged(size)
}
