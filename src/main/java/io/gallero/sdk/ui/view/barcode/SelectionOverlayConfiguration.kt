/*
 * Holds the settings of the selection overlay; each colour maps to one of BarcodeCameraView's
 * setSelectionOverlay setters, and the highlighted colours are nullable so that leaving them unset
 * can be told apart from a colour.
 */
package io.gallero.sdk.ui.view.barcode

import androidx.annotation.ColorInt

/**
 * The selection overlay: the scanned barcodes drawn over the preview, each with its text, for the
 * user to pick (or picked automatically when [automaticSelectionEnabled]).
 */
data class SelectionOverlayConfiguration(
    val overlayEnabled: Boolean = false,
    val automaticSelectionEnabled: Boolean = false,
    @ColorInt val textColor: Int = android.graphics.Color.WHITE,
    val textFormat: BarcodeOverlayTextFormat = BarcodeOverlayTextFormat.CODE,
    @ColorInt val textContainerColor: Int = android.graphics.Color.BLACK,
    @ColorInt val polygonColor: Int = android.graphics.Color.WHITE,
    @ColorInt val highlightedTextColor: Int? = null,
    @ColorInt val highlightedTextContainerColor: Int? = null,
    @ColorInt val highlightedPolygonColor: Int? = null
)

/**
 * What the selection overlay writes beside each barcode.
 */
enum class BarcodeOverlayTextFormat {
    /**
     * NONE turns the overlay text off; in BarcodeCameraView, CODE and CODE_AND_TYPE both just turn
     * it on.
     */
    NONE,
    CODE,
    CODE_AND_TYPE
}
