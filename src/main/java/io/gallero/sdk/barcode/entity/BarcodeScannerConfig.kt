package io.gallero.sdk.barcode.entity

/**
 * What the barcode detector looks for: the formats, the documents whose text is parsed, and the finer rules.
 */
data class BarcodeScannerConfig(
    val barcodeFormats: List<BarcodeFormat> = BarcodeFormat.COMMON_CODES,
    val acceptedDocumentFormats: List<BarcodeDocumentFormat> = emptyList(),
    val engineMode: EngineMode = EngineMode.NextGen,
    val barcodeImageGenerationType: BarcodeImageGenerationType = BarcodeImageGenerationType.NONE,
    val additionalConfig: BarcodeScannerAdditionalConfig = BarcodeScannerAdditionalConfig()
)
