/*
 * Draws an AR overlay on a camera preview. Barcode results and frame metadata arrive on two shared
 * flows, and their results are kept as a list of BarcodeElement in a plain ref. An infinite
 * animator copies that list into Compose state on every tick, as closed Paths built from each
 * element's current points. A Canvas draws those paths, and each path gets a clickable box over
 * its bounds plus the caller's view when the element has data. The frame callbacks write refs that
 * barcode processing reads, so each result is mapped with whichever frame values arrived last.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.PointF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.toAndroidRectF
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.DpSize
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.flow.SharedFlow
import kotlin.jvm.internal.Ref

/**
 * Each sighting sets a barcode's expiry to now plus this value, and the entry is dropped by the
 * first later call whose time is at or past that expiry.
 */
const val retainBarcodeTimeoutMs = 700L

@Composable
fun <T> GalleroArOverlay(
    barcodesFlow: SharedFlow<BarcodeScanningResult>,
    frameFlow: SharedFlow<FrameHandler.Frame>,
    shouldHighlight: (BarcodeItem) -> Boolean,
    getData: suspend (BarcodeItem) -> T?,
    view: @Composable (
        polygon: Path,
        barcodeItem: BarcodeItem,
        data: T?,
        animatePolygon: Boolean
    ) -> Unit,
    getPolygonStyle: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
    onClick: (BarcodeItem) -> Unit
) {
    val polygonHelper = remember { PolygonViewHelper() }

    // Plain ref, not state. The screen picks up changes only when the animator tick copies it into
    // barcodeTrackingElements.
    val barcodeElements = remember { Ref.ObjectRef<List<BarcodeElement>>().apply { element = listOf() } }
    // Every tick builds new Path objects as keys, so each tick stores a fresh map and the overlay
    // content recomposes at the animator's rate.
    val barcodeTrackingElements = remember { mutableStateOf(mapOf<Path, BarcodeElement>()) }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
    ) {
        val density = LocalDensity.current


        // This runs on each recomposition of the constraints box, so the helper gets the current
        // pixel size after any resize.
        with(density) {
            polygonHelper.setLayout(
                0, 0, maxWidth.toPx().toInt(), maxHeight.toPx().toInt()
            )
        }

        val barcodesMap =
            remember<MutableMap<BarcodeItem, Long>> {
                // In a sorted map the comparator decides key identity, so two items with the same
                // format and text share one entry, matching compareBarcodeItems.
                sortedMapOf(Comparator<BarcodeItem> { first, second ->
                    compareValuesBy(first, second, { it.barcodeFormat }, { it.text })
                })
            }

        val polygonStyle = remember {
            BarcodePolygonStyle(
                true,
                true,
                true,
                0f,
                2f,
                0f,
                2f,
                Color.White,
                Color.Black,
                Color.Transparent,
                Color.Transparent,
                true
            )
        }

        // Written by the frame callbacks and read through these refs, so barcode processing
        // always sees the latest frame values.
        val orientation = remember { Ref.IntRef() }
        val finderRect = remember { Ref.ObjectRef<Rect>().apply { element = Rect.Zero } }
        val frameWidth = remember { Ref.IntRef() }
        val frameHeight = remember { Ref.IntRef() }

        val localView = LocalView.current

        // The animated int value is never read, and only the update listener matters. It fires
        // once per animation frame, and the infinite RESTART repeat keeps it firing for as long as
        // the overlay is shown.
        val animator = remember {
            ObjectAnimator.ofInt(localView.display.refreshRate.toInt()).apply {
                duration = 1000L
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    // Rebuild the drawn paths from the current (animated) polygon points
                    barcodeTrackingElements.value = barcodeElements.element
                        .filter { element -> element.shouldDrawPolygon }
                        .associateBy { element -> updatePath(element.points) }
                }
            }
        }

        LaunchedEffect(true) {
            animator.start()
        }

        // Removing the listener and cancelling stops the animator from writing into state after
        // the overlay leaves composition.
        DisposableEffect(true) {
            onDispose {
                animator.apply {
                    removeAllUpdateListeners()
                    cancel()
                }
            }
        }

        // The keys are constant, so each collector starts once, lives as long as the composition
        // and is cancelled when it leaves.
        LaunchedEffect("Frame Processing") {
            frameProcessing(
                frameFlow,
                { frameWidth.element = it },
                { frameHeight.element = it },
                { orientation.element = it },
                { finderRect.element = it }
            )
        }

        LaunchedEffect("Processing") {
            collectBarcodeResults(
                barcodesFlow = barcodesFlow,
                frameWidth = frameWidth,
                frameHeight = frameHeight,
                polygonHelper = polygonHelper,
                orientation = orientation,
                mapBarcodeValues = barcodesMap,
                barcodeElements = barcodeElements,
                defaultPolygonStyle = polygonStyle,
                finderRect = finderRect,
                shouldHighlight = shouldHighlight,
                getData = getData,
                getPolygonStyle = getPolygonStyle
            )
        }

        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember(barcodeTrackingElements) { ArOverlayPathsDrawer(barcodeTrackingElements) }
        )

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
            content = {
                barcodeTrackingElements.value.forEach {
                    val path = it.key
                    val element = it.value

                    // The size is the path's pixel bounds converted to dp, and the placement uses
                    // pixel left and top. At density 2, bounds from x 100 to 300 px give a 100 dp
                    // wide box placed at x = 100 px, covering the polygon's bounding rectangle.
                    Box(
                        modifier = with(LocalDensity.current) {
                            Modifier.size(
                                DpSize(
                                    width = path.getBounds().width.toDp(),
                                    height = path.getBounds().height.toDp()
                                )
                            )
                        }
                            .layout { measurable, constraints ->
                                val placeable = measurable.measure(constraints)
                                layout(placeable.width, placeable.height) {
                                    placeable.place(path.getBounds().left.toInt(), path.getBounds().top.toInt())
                                }
                            }
                            .clickable(
                                onClick = { onClick(element.barcodeItem) }
                            )
                    ) {
                        // bounding box
                    }

                    // Elements without data still get the click area, but the caller's view is not
                    // composed for them.
                    val data = element.data ?: return@forEach

                    @Suppress("UNCHECKED_CAST")
                    view(
                        path,
                        element.barcodeItem,
                        data as T,
                        element.shouldHighlight
                    )

                }
            }
        )
    }

}

/**
 * Turns result points into fractions of the frame by adding the finder rectangle's offset and
 * dividing by the frame size. With orientation 0, finder left 100 and top 50, point (20, 30) and a
 * 1000x500 frame, the result is (0.12, 0.16). For 90 and 270, the rectangle's top and left are
 * swapped.
 */
internal fun mapBarcodePolygonToPointsArray(
    barcode: BarcodeItem,
    frameHeight: Int,
    frameWidth: Int,
    orientation: Int,
    finderRect: Rect,
): List<PointF> {

    return barcode.resultPoints.map { point ->
        val matrix = Matrix()
        // For 180 the rectangle is mirrored about the frame centre. A finder (100, 50, 300, 150)
        // in a 1000x500 frame maps to left 700 and top 350.
        if (orientation == 180) {
            matrix.setScale(
                -1f,
                -1f,
                frameWidth / 2f,
                frameHeight / 2f
            )
        }

        val scaledRect = Rect.Zero.toAndroidRectF()

        // For orientations other than 180 the matrix is identity, so this only copies the finder
        // rectangle into scaledRect.
        matrix.mapRect(scaledRect, finderRect.toAndroidRectF())

        val finderOffsetX = if (orientation == 0 || orientation == 180) {
            scaledRect.left
        } else {
            scaledRect.top
        }
        val finderOffsetY = if (orientation == 0 || orientation == 180) {
            scaledRect.top
        } else {
            scaledRect.left
        }

        val offsetX = (point.x + finderOffsetX) / frameWidth
        val offsetY = (point.y + finderOffsetY) / frameHeight

        PointF(
            offsetX, offsetY
        )
    }
}

/**
 * Only format and text are compared, so the same code seen at a new position counts as the same
 * barcode.
 */
internal fun BarcodeItem.compareBarcodeItems(item: BarcodeItem): Boolean {
    return barcodeFormat == item.barcodeFormat && text == item.text
}

/**
 * Matching entries are removed before inserting, because a sorted map's put keeps the old key
 * object. Removing first lets the newest item, with its fresh result points, become the key. If A
 * is seen at t=0 it expires at 700: a frame at t=500 without A keeps it, and a frame at t=700
 * removes it.
 */
internal fun processNewFrame(list: List<BarcodeItem>, barcodesMap: MutableMap<BarcodeItem, Long>) {
    val now = currentSyncTimeMillis()

    barcodesMap.entries.removeAll { (key, _) ->
        list.any { item ->
            key.compareBarcodeItems(item)
        }
    }

    list.forEach { barcodeItem ->
        barcodesMap[barcodeItem] = now + retainBarcodeTimeoutMs
    }
    barcodesMap.entries.removeAll { (_, value) ->
        value <= now
    }
}

fun animateToPolygon(
    barcodeElement: BarcodeElement,
    polygonHelper: PolygonViewHelper,
) {
    // The first time an element is shown, its points jump straight to the polygon so it appears in
    // place rather than sliding in from old coordinates.
    if (!barcodeElement.shouldDrawPolygon) {
        polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.points)
    }
    barcodeElement.shouldDrawPolygon = true
    polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.animationPoints)
    // Each animator is sent the value at the same index of animationPoints as its target.
    barcodeElement.animators.forEachIndexed { index, entry ->
        entry.animateToFinalPosition(barcodeElement.animationPoints[index])
    }
}

/**
 * Points are flat x,y pairs and need at least one pair. For example, [0,0, 10,0, 10,10] gives a
 * triangle that close() joins back to (0,0).
 */
fun updatePath(points: FloatArray): Path {
    return Path().apply {
        reset()

        moveTo(points[0], points[1])

        for (i in 2 until points.size step 2) {
            lineTo(points[i], points[i + 1])
        }

        close()
    }
}
