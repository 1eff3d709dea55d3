/*
 * Adapts the find-and-pick configuration to a barcode list cell. The sheet content and the three
 * scan-state colors come from configuration. Counter settings and callbacks pass straight through
 * under the cell's own parameter names.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * Callers must opt in to ExperimentalMaterialApi, because this marker annotation passes the
 * requirement on to them.
 */
@ExperimentalMaterialApi
@Composable
internal fun SwipeableBarcodeListCell(
    configuration: FindAndPickScanningMode,
    manualCounterEnabled: Boolean,
    manualCounterColor: GalleroColor,
    data: BarcodeFormattedData,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit
) {
    // Passing the bare Modifier companion adds no layout changes, so sizing comes from the cell's
    // own defaults.
    FindAndPickBarcodeListCell(
        modifier = Modifier,
        content = configuration.sheetContent,
        manualCountChangeEnabled = manualCounterEnabled,
        manualCountChangeColor = manualCounterColor,
        scanningNotScannedColor = configuration.scanningNotScannedColor,
        scanningPartialColor = configuration.scanningPartiallyColor,
        scanningCompleteColor = configuration.scanningCompletedColor,
        data = data,
        onPlusClick = onCounterPlus,
        onMinusClick = onCounterMinus,
        onCountClick = onCounterManual
    )
}
