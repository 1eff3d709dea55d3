/*
 * Chosen through BarcodeScannerConfig.barcodeImageGenerationType, which defaults to NONE, so items
 * carry no bitmap.
 */
package io.gallero.sdk.barcode.entity

/**
 * Whether each detected barcode comes with its image ([BarcodeItem.image]), cut out of the frame it was found
 * in ([FROM_VIDEO_FRAME]) or of a picture taken for it ([CAPTURED_IMAGE]), or without one ([NONE]).
 */
enum class BarcodeImageGenerationType {
    NONE,
    FROM_VIDEO_FRAME,
    CAPTURED_IMAGE
}
