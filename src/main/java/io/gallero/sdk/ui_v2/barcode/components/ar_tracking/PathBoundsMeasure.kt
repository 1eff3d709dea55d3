package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Utility class to measure bounds of the path.
 * The Composable element is used to draw the content
 * of the composable in path bounding region.
 * (no matter the size of polygon, the content will be
 * displayed based on calculation of bounds)
 *
 * @param path - path whose bounds position the content
 */
internal class PathBoundsMeasure(
    private val path: Path,
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // The child is measured with the incoming constraints, so its size does not depend on the
        // polygon's size.
        val placeable = measurable.measure(constraints)
        // The child's top-left corner goes to the top-left of the path bounds. For example, left
        // 40.7 and top 120.2 place it at (40, 120). The reported layout size is the child's size,
        // not the size of the bounds.
        val bounds = path.getBounds()
        val x = bounds.left
        val y = bounds.top
        // Place the composable element at the X,Y coordinates of bounding box
        return scope.layout(
            placeable.width,
            placeable.height,
            placementBlock = PlaceAtOffset(placeable, x, y)
        )
    }
}
