/*
 * Connects the barcode detector to the AR overlay of each scanning use case. When the configured
 * overlay is visible, a result handler on the view model's frame handler pushes each successful
 * detection into a one-slot shared flow. The chosen overlay collects that flow together with the
 * frame sizes. Find & pick derives both badge and polygon style from an item's count against its
 * expected count. Single and multiple scanning share one overlay whose style switches between
 * deselected and selected, and whose info and counter badge come from the formatted data.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.example.gallero_lib_complete.R
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.ArOverlayGeneralConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.PolygonStyle
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The AR overlay of the screen, when the use case's configuration shows it: over each barcode the
 * camera sees, its polygon and either its info (single and multiple scanning) or its find & pick
 * badge. A tap on one goes to the view model's [BaseBarcodeViewModel.onArBarcodeItemClick].
 */
@Composable
fun BarcodeScannerArOverlay(viewModel: BaseBarcodeViewModel, useCase: BarcodeUseCase) {
    val visible = when (useCase) {
        is SingleScanningMode -> useCase.arOverlay.visible
        is MultipleScanningMode -> useCase.arOverlay.visible
        is FindAndPickScanningMode -> useCase.arOverlay.visible
    }
    // When hidden, nothing is remembered or registered, so no result handler is added.
    if (!visible) {
        return
    }
    // Every frame's barcodes, also none, so that barcodes out of sight leave the overlay.
    val barcodesFlow = remember(viewModel) {
        // One extra slot with DROP_OLDEST means tryEmit never fails or suspends: if the collector
        // falls behind, only the newest result waits and older ones are dropped. Replay is zero,
        // so a value emitted with no collector is lost. The flow is keyed on viewModel, so a new
        // view model gets a fresh flow.
        MutableSharedFlow<BarcodeScanningResult>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }
    DisposableEffect(viewModel) {
        val resultHandler = BarcodeDetectorFrameHandler.ResultHandler { result ->
            if (result is FrameHandlerResult.Success) {
                // A success without a value counts as no barcodes. Failures emit nothing, so the
                // overlay keeps what it last showed until the next success.
                barcodesFlow.tryEmit(result.value ?: BarcodeScanningResult(emptyList()))
            }
            false
        }
        // Added here and removed in onDispose, so the handler lives as long as this composition
        // and this view model; a new viewModel removes the old handler first.
        viewModel.frameHandler.addResultHandler(resultHandler)
        onDispose { viewModel.frameHandler.removeResultHandler(resultHandler) }
    }
    val onClick = viewModel::onArBarcodeItemClick
    when (useCase) {
        is FindAndPickScanningMode -> {
            val polygon = useCase.arOverlay.polygon
            val badge = useCase.arOverlay.badge
            val partiallyScanned = polygon.partiallyScanned.toPolygonStyle(polygon.visible)
            val rejected = polygon.rejected.toPolygonStyle(polygon.visible)
            val completed = polygon.completed.toPolygonStyle(polygon.visible)
            val rejectedIcon = painterResource(R.drawable.baseline_close_24)
            val completedIcon = rememberVectorPainter(Icons.Filled.Check)
            GalleroArOverlay(
                barcodesFlow = barcodesFlow,
                frameFlow = viewModel.frameSizeFlow,
                shouldHighlight = viewModel::shouldHighlight,
                getData = { viewModel.getFormattedData(it) },
                view = { path, barcodeItem, data: BarcodeFormattedData?, _ ->
                    val count = data?.count ?: 0
                    val expectedCount = data?.expectedCount ?: 0
                    when {
                        // Branches are tried in order, and a hidden badge draws nothing instead of
                        // falling through. No data gives count 0 and expected 0, so the rejected
                        // badge. A count of 5 of 5 shows completed, and 3 of 5 shows the 3/5
                        // counter.
                        expectedCount == 0 -> if (badge.rejected.visible) {
                            FindAndPickArOverlayStateBadge(badge.rejected, path, rejectedIcon) { onClick(barcodeItem) }
                        }
                        count >= expectedCount -> if (badge.completed.visible) {
                            FindAndPickArOverlayStateBadge(badge.completed, path, completedIcon) { onClick(barcodeItem) }
                        }
                        badge.partiallyScanned.visible ->
                            FindAndPickArOverlayCounterBadge(badge.partiallyScanned, path, count, expectedCount) { onClick(barcodeItem) }
                    }
                },
                getPolygonStyle = { _, barcodeItem ->
                    val data = viewModel.getFormattedData(barcodeItem)
                    when {
                        // Same rules and order as the badge choice, so an expected count of 0
                        // gives the rejected style before count is compared.
                        data.expectedCount == 0 -> rejected
                        data.count >= data.expectedCount -> completed
                        else -> partiallyScanned
                    }
                },
                onClick = onClick
            )
        }
        is SingleScanningMode -> GeneralArOverlay(viewModel, useCase.arOverlay, barcodesFlow, onClick)
        is MultipleScanningMode -> GeneralArOverlay(viewModel, useCase.arOverlay, barcodesFlow, onClick)
    }
}

/**
 * The overlay of single and multiple scanning: each barcode's info beside its polygon, a
 * placeholder while its data loads, and in multiple scanning its counter badge.
 */
@Composable
private fun GeneralArOverlay(
    viewModel: BaseBarcodeViewModel,
    arOverlay: ArOverlayGeneralConfiguration,
    barcodesFlow: MutableSharedFlow<BarcodeScanningResult>,
    onClick: (BarcodeItem) -> Unit
) {
    val deselected = arOverlay.polygon.deselected.toPolygonStyle(arOverlay.polygon.visible)
    val selected = arOverlay.polygon.selected.toPolygonStyle(arOverlay.polygon.visible)
    // One style object covers both states: plain drawing comes from the deselected configuration
    // and the highlighted fields from the selected one. drawPolygon and useShadow come from the
    // deselected configuration only.
    val polygonStyle = deselected.copy(
        useFillHighlighted = selected.useFill,
        cornerHighlightedRadius = selected.cornerRadius,
        strokeHighlightedWidth = selected.strokeWidth,
        strokeHighlightedColor = selected.strokeColor,
        fillHighlightedColor = selected.fillColor
    )
    GalleroArOverlay(
        barcodesFlow = barcodesFlow,
        frameFlow = viewModel.frameSizeFlow,
        shouldHighlight = viewModel::shouldHighlight,
        getData = { viewModel.getFormattedData(it) },
        view = { path, barcodeItem, data: BarcodeFormattedData?, isSelected ->
            if (data != null && arOverlay.barcodeItemInfoPosition != BarcodeItemInfoPosition.DISABLED) {
                // Info is shown only once data exists and the position isn't DISABLED. The
                // modifier lays the view out from the path's bounds and makes it tappable.
                val modifier = Modifier.layout(PathBoundsMeasure(path)).clickable { onClick(barcodeItem) }
                // The placeholder gets the same modifier, so its placement and tap target match
                // the loaded view.
                if (data.isLoading) {
                    ArTrackingBarcodeViewPlaceholder(modifier, arOverlay.barcodeItemConfiguration, isSelected)
                } else {
                    ArTrackingBarcodeView(modifier, arOverlay.barcodeItemConfiguration, data, isSelected)
                }
            }
            if (data != null && viewModel is MultipleScanningUseCaseViewModel && arOverlay.counterBadge.visible) {
                // The counter badge appears only for multiple scanning, detected by the view
                // model's type, and whether or not the info is disabled.
                ArOverlayCounterBadge(
                    arOverlay.counterBadge, path, arOverlay.barcodeItemInfoPosition, onClick, barcodeItem, data, arOverlay.counterBadge
                )
            }
        },
        getPolygonStyle = { _, _ -> polygonStyle },
        onClick = onClick
    )
}

/**
 * The overlay's drawing style of a configured polygon, its widths and radii in pixels.
 */
@Composable
private fun PolygonStyle.toPolygonStyle(visible: Boolean): BarcodePolygonStyle = with(LocalDensity.current) {
    val stroke = strokeColor.colorOrPalette()
    val fill = fillColor.colorOrPalette()
    // Plain and highlighted fields get the same values, and useShadow is false. Fill is used only
    // when its alpha is above zero. Sizes are dp converted with the current density; for example,
    // a stroke width of 2 at density 3 gives 6 pixels.
    BarcodePolygonStyle(
        visible,
        fill.alpha > 0f,
        fill.alpha > 0f,
        cornerRadius.toFloat().dp.toPx(),
        strokeWidth.toFloat().dp.toPx(),
        cornerRadius.toFloat().dp.toPx(),
        strokeWidth.toFloat().dp.toPx(),
        stroke,
        stroke,
        fill,
        fill,
        false
    )
}
