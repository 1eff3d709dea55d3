/*
 * On each animation frame, calls barcodeElements() again and builds a fresh path for each element
 * from its points via updatePath. It then publishes the result by replacing the whole map in the
 * shared MutableState.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ValueAnimator
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Path

/**
 * Rebuilds the paths from the current barcode elements on every animation frame.
 */
internal class FrameAnimatorUpdateListener(
    private val barcodeElements: () -> List<BarcodeElement>,
    private val paths: MutableState<Map<Path, BarcodeElement>>
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        paths.value = barcodeElements().associate { barcodeElement ->
            updatePath(barcodeElement.points) to barcodeElement
        }
    }
}
