package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.layout.Placeable

/**
 * Utility class to place Composable in the specific
 * x-y coordinates.
 *
 * @param placeable - Composable element
 * @param x -  x coordinate
 * @param y -  y coordinate
 */
internal class PlaceAtOffset(
    private val placeable: Placeable,
    private val x: Float,
    private val y: Float
) : (Placeable.PlacementScope) -> Unit {
    /**
     * The offsets are truncated toward zero (40.7 becomes 40), and placeRelative mirrors x in
     * right-to-left layouts.
     */
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(placementScope) {
            placeable.placeRelative(
                x.toInt(),
                y.toInt()
            )
        }
    }
}
