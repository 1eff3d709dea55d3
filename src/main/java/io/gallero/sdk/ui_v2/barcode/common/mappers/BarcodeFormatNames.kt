/*
 * Maps each V2 barcode format to a fixed, human-readable English label, for example QR_CODE to
 * "QRCode" and DATA_MATRIX to "Data Matrix".
 */
package io.gallero.sdk.ui_v2.barcode.common.mappers

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat

/**
 * The when has no else branch, so it must stay exhaustive: adding a constant to BarcodeFormat
 * fails compilation until a label is added here. Labels are literal strings rather than resources,
 * so they are not localized, and their spelling and casing are set one format at a time.
 */
public fun BarcodeFormat.getName(): String = when (this) {
    BarcodeFormat.AZTEC -> "Aztec"
    BarcodeFormat.CODABAR -> "Codabar"
    BarcodeFormat.CODE_39 -> "Code-39"
    BarcodeFormat.CODE_93 -> "Code-93"
    BarcodeFormat.CODE_128 -> "Code-128"
    BarcodeFormat.DATA_MATRIX -> "Data Matrix"
    BarcodeFormat.EAN_8 -> "Ean-8"
    BarcodeFormat.EAN_13 -> "Ean-13"
    BarcodeFormat.ITF -> "Itf"
    BarcodeFormat.PDF_417 -> "Pdf-417"
    BarcodeFormat.QR_CODE -> "QRCode"
    BarcodeFormat.DATABAR -> "Databar"
    BarcodeFormat.DATABAR_EXPANDED -> "Databar expanded"
    BarcodeFormat.UPC_A -> "Upc-A"
    BarcodeFormat.UPC_E -> "Upc-E"
    BarcodeFormat.CODE_25 -> "Code-25"
    BarcodeFormat.MICRO_QR_CODE -> "Micro QRCode"
    BarcodeFormat.MSI_PLESSEY -> "Msi Plessey"
    BarcodeFormat.IATA_2_OF_5 -> "Iata 2 of 5"
    BarcodeFormat.INDUSTRIAL_2_OF_5 -> "Industrial 2 of 5"
    BarcodeFormat.USPS_INTELLIGENT_MAIL -> "Usps intelligent mail code"
    BarcodeFormat.ROYAL_MAIL -> "Royal mail code"
    BarcodeFormat.JAPAN_POST -> "Japan post code"
    BarcodeFormat.ROYAL_TNT_POST -> "Royal tnt post code"
    BarcodeFormat.AUSTRALIA_POST -> "Australia post code"
    BarcodeFormat.DATABAR_LIMITED -> "Databar limited code"
    BarcodeFormat.MICRO_PDF_417 -> "Micro PDF-417"
    BarcodeFormat.GS1_COMPOSITE -> "GS1 composite code"
}
