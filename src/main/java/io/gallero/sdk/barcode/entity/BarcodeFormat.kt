/*
 * Symbologies listed in BarcodeScannerConfig.barcodeFormats and reported back in each
 * BarcodeItem.barcodeFormat; the counting view also keys its tally by them.
 */
package io.gallero.sdk.barcode.entity

/**
 * The barcode symbologies the detector can be asked for.
 */
enum class BarcodeFormat {
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    PDF_417,
    QR_CODE,
    MICRO_QR_CODE,
    DATABAR,
    DATABAR_EXPANDED,
    UPC_A,
    UPC_E,
    MSI_PLESSEY,
    CODE_25,
    IATA_2_OF_5,
    INDUSTRIAL_2_OF_5,
    USPS_INTELLIGENT_MAIL,
    ROYAL_MAIL,
    JAPAN_POST,
    ROYAL_TNT_POST,
    AUSTRALIA_POST,
    DATABAR_LIMITED,
    MICRO_PDF_417,
    GS1_COMPOSITE;

    /**
     * COMMON_CODES holds 17 of the 28 formats and is the default list. It leaves out MSI Plessey,
     * the postal codes, IATA and industrial 2 of 5, DATABAR_LIMITED, MICRO_PDF_417 and
     * GS1_COMPOSITE; JvmField makes it a static field for Java.
     */
    companion object {
        /**
         * The widely used formats, scanned when no format is chosen.
         */
        @JvmField
        val COMMON_CODES: List<BarcodeFormat> = listOf(
            AZTEC, CODABAR, CODE_25, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, PDF_417,
            QR_CODE, MICRO_QR_CODE, DATABAR, DATABAR_EXPANDED, UPC_A, UPC_E
        )
    }
}
