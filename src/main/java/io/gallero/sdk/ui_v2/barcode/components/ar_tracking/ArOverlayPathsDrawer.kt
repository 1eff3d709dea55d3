/*
 * Draws the barcode polygons of the AR overlay onto a Compose DrawScope, reading the current
 * path-to-element map from a MutableState each time it is invoked. An element is drawn only when
 * both its style's drawPolygon and its own shouldDrawPolygon are true. It then gets an optional
 * fill and a stroke, with the whole set of values taken from either the highlighted or the normal
 * style fields.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas

/**
 * Utility class to draw paths with Composable
 * in Overlay by using DrawScope.
 *
 * @param paths - Map of paths to their Barcode elements.
 */
internal class ArOverlayPathsDrawer(
    private val paths: MutableState<Map<Path, BarcodeElement>>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // The map is read afresh on every call, so a map replaced in the state, for example by
        // FrameAnimatorUpdateListener, is what the next draw shows.
        paths.value.forEach { (path, barcodeElement) ->
            if (barcodeElement.polygonStyle.drawPolygon && barcodeElement.shouldDrawPolygon) {
                if (barcodeElement.shouldHighlight) {
                    // One corner effect is shared by fill and stroke, so both follow the same
                    // rounded outline.
                    val pathEffect =
                        PathEffect.cornerPathEffect(barcodeElement.polygonStyle.cornerHighlightedRadius)
                    if (barcodeElement.polygonStyle.useFillHighlighted) {
                        // The fill goes through the canvas with a Paint because the Fill draw
                        // style has no path effect, and only this way are its corners rounded too.
                        drawScope.drawIntoCanvas { canvas ->
                            val fillPaint = Paint().apply {
                                style = PaintingStyle.Fill
                                color = barcodeElement.polygonStyle.fillHighlightedColor
                                this.pathEffect = pathEffect
                            }
                            canvas.drawPath(path, fillPaint)
                        }
                    }
                    // The stroke is drawn after the fill, so the outline stays visible on top of
                    // it.
                    drawScope.drawPath(
                        path = path,
                        color = barcodeElement.polygonStyle.strokeHighlightedColor,
                        style = Stroke(
                            width = barcodeElement.polygonStyle.strokeHighlightedWidth,
                            pathEffect = pathEffect,
                        )
                    )
                } else {
                    // Mirrors the highlighted branch, using the plain radius, fill flag, colors
                    // and width.
                    val pathEffect =
                        PathEffect.cornerPathEffect(barcodeElement.polygonStyle.cornerRadius)
                    if (barcodeElement.polygonStyle.useFill) {
                        drawScope.drawIntoCanvas { canvas ->
                            val fillPaint = Paint().apply {
                                style = PaintingStyle.Fill
                                color = barcodeElement.polygonStyle.fillColor
                                this.pathEffect = pathEffect
                            }
                            canvas.drawPath(path, fillPaint)
                        }
                    }
                    drawScope.drawPath(
                        path = path,
                        color = barcodeElement.polygonStyle.strokeColor,
                        style = Stroke(
                            width = barcodeElement.polygonStyle.strokeWidth,
                            pathEffect = pathEffect,
                        )
                    )
                }
            }
        }
    }
}
