/*
 * Subscribes to a flow of scanning results and, for each emission, rebuilds the list of on-screen
 * barcode elements on the default dispatcher. Each frame updates the tracked-value map, maps every
 * tracked barcode's polygon into view coordinates, reuses a matching element or creates one with
 * the default style, and reports dropped elements on the main thread. The Ref holders carry frame
 * size, orientation, finder rect and the element list between emissions, so one frame's published
 * list is the lookup base for the next.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.geometry.Rect
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

fun CoroutineScope.collectBarcodeResults(
    barcodesFlow: SharedFlow<BarcodeScanningResult?>,
    frameWidth: Ref.IntRef,
    frameHeight: Ref.IntRef,
    polygonHelper: PolygonViewHelper,
    orientation: Ref.IntRef,
    mapBarcodeValues: MutableMap<BarcodeItem, Long>,
    barcodeElements: Ref.ObjectRef<List<BarcodeElement>>,
    defaultPolygonStyle: BarcodePolygonStyle,
    finderRect: Ref.ObjectRef<Rect>,
    shouldHighlight: (BarcodeItem) -> Boolean,
    getData: suspend (BarcodeItem) -> Any?,
    getPolygonStyle: (defaultStyle: BarcodePolygonStyle, barcode: BarcodeItem) -> BarcodePolygonStyle
) {
    barcodesFlow.onEach { barcodeItems ->
        withContext(Dispatchers.Default) {

            // A zero dimension means no frame size is known yet, so the emission is skipped and
            // the previous element list stays as is.
            if (frameWidth.element == 0 || frameHeight.element == 0) return@withContext

            polygonHelper.setRotation(orientation.element)

            // A null result is treated as an empty frame, so processNewFrame still runs.
            val currentFrameBarcodeItems = barcodeItems?.barcodeItems ?: emptyList()

            processNewFrame(currentFrameBarcodeItems, mapBarcodeValues)

            // Elements come from the map's keys after processNewFrame, not from the current
            // frame's items alone.
            val barcodeItemsFinal = mapBarcodeValues.keys.toList()
            polygonHelper.setRotation(orientation.element)

            val renderedBarcodes = barcodeItemsFinal.map { barcode ->
                val existingElement = barcodeElements.element.find {
                    it.barcodeItem.compareBarcodeItems(barcode)
                }
                val newPolygon = mapBarcodePolygonToPointsArray(
                    barcode,
                    frameHeight = frameHeight.element,
                    frameWidth = frameWidth.element,
                    orientation.element,
                    finderRect.element
                )
                val element = existingElement ?: BarcodeElement(barcode, defaultPolygonStyle)
                element.polygon = newPolygon
                element
            }

            // Reused elements are the same instances, so only elements left unmatched this frame
            // end up here.
            val barcodeElementsRemoved = barcodeElements.element.filter { it !in renderedBarcodes }
            launch(Dispatchers.Main) {
                removedBarcodeElementsUpdate(barcodeElementsRemoved)
            }
            // Elements are handled one after another; only the four updates of a single element
            // run concurrently.
            renderedBarcodes.forEach { element ->
                awaitAll(
                    async(Dispatchers.Default) { element.shouldHighlight = shouldHighlight(element.barcodeItem) },
                    async(Dispatchers.Default) { element.fetchBarcodeData(getData) },
                    async(Dispatchers.Default) { element.polygonStyle = getPolygonStyle(defaultPolygonStyle,element.barcodeItem) },
                    async(Dispatchers.Default) { element.applyPolygonAnimation(polygonHelper) }

                )
            }
            // Published last, so the next emission matches against this frame's elements.
            barcodeElements.element = renderedBarcodes
        }
    }.launchIn(this)
}
