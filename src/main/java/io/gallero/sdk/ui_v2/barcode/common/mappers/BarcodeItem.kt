/*
 * Translates between the UI-level V2 barcode types and the scanner entity V1 types. Results flow
 * outward: a scanned V1 item becomes a V2 BarcodeItem through toV2, which also converts its
 * format. Configuration flows inward: BarcodeRecognizerConfiguration.toSdk builds a
 * BarcodeScannerConfig and hands each nested enum to its own toSdk mapper. The file also publishes
 * two preset format lists on the V2 BarcodeFormat companion.
 */
package io.gallero.sdk.ui_v2.barcode.common.mappers

import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.entity.BarcodeFormat as V1BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem as V1BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeRecognizerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.CodeDensity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat as V2BarcodeDocumentFormat
import io.gallero.sdk.ui_v2.barcode.configuration.Gs1Handling as V2Gs1Handling
import io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm as V2MSIPlesseyChecksumAlgorithm
import java.util.EnumSet

/**
 * Copies the scanned item field by field and converts only the format. Count is not read from the
 * item but supplied by the caller, and the V1 formattedResult becomes parsedDocument.
 */
internal fun V1BarcodeItem.toV2(count: Int) = BarcodeItem(
    type = barcodeFormat.toV2(),
    count = count,
    text = text,
    textWithExtension = textWithExtension,
    rawBytes = rawBytes,
    parsedDocument = formattedResult
)

/**
 * Backing list for COMMON_CODES: a fixed subset of 17 formats. It leaves out MSI Plessey, both 2
 * of 5 variants, the five postal codes, Databar limited, Micro PDF-417 and GS1 composite. It is
 * built once when the file loads, so every COMMON_CODES read returns this same instance.
 */
private val barcodeFormatCommonCodes = listOf(
    BarcodeFormat.AZTEC,
    BarcodeFormat.CODABAR,
    BarcodeFormat.CODE_25,
    BarcodeFormat.CODE_39,
    BarcodeFormat.CODE_93,
    BarcodeFormat.CODE_128,
    BarcodeFormat.DATA_MATRIX,
    BarcodeFormat.EAN_8,
    BarcodeFormat.EAN_13,
    BarcodeFormat.ITF,
    BarcodeFormat.PDF_417,
    BarcodeFormat.QR_CODE,
    BarcodeFormat.MICRO_QR_CODE,
    BarcodeFormat.DATABAR,
    BarcodeFormat.DATABAR_EXPANDED,
    BarcodeFormat.UPC_A,
    BarcodeFormat.UPC_E,
)

/**
 * A snapshot of every V2 format, taken once so that ALL_CODES does not call values(), which
 * returns a fresh array on each call.
 */
private val barcodeFormatAllCodes = BarcodeFormat.values().toList()

/**
 * Maps one to one by name. The when is exhaustive over V1BarcodeFormat with no else, so a new V1
 * constant fails compilation here until it is mapped.
 */
internal fun V1BarcodeFormat.toV2(): BarcodeFormat = when (this) {
    V1BarcodeFormat.AZTEC -> BarcodeFormat.AZTEC
    V1BarcodeFormat.CODABAR -> BarcodeFormat.CODABAR
    V1BarcodeFormat.CODE_39 -> BarcodeFormat.CODE_39
    V1BarcodeFormat.CODE_93 -> BarcodeFormat.CODE_93
    V1BarcodeFormat.CODE_128 -> BarcodeFormat.CODE_128
    V1BarcodeFormat.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
    V1BarcodeFormat.EAN_8 -> BarcodeFormat.EAN_8
    V1BarcodeFormat.EAN_13 -> BarcodeFormat.EAN_13
    V1BarcodeFormat.ITF -> BarcodeFormat.ITF
    V1BarcodeFormat.PDF_417 -> BarcodeFormat.PDF_417
    V1BarcodeFormat.QR_CODE -> BarcodeFormat.QR_CODE
    V1BarcodeFormat.MICRO_QR_CODE -> BarcodeFormat.MICRO_QR_CODE
    V1BarcodeFormat.DATABAR -> BarcodeFormat.DATABAR
    V1BarcodeFormat.DATABAR_EXPANDED -> BarcodeFormat.DATABAR_EXPANDED
    V1BarcodeFormat.UPC_A -> BarcodeFormat.UPC_A
    V1BarcodeFormat.UPC_E -> BarcodeFormat.UPC_E
    V1BarcodeFormat.MSI_PLESSEY -> BarcodeFormat.MSI_PLESSEY
    V1BarcodeFormat.CODE_25 -> BarcodeFormat.CODE_25
    V1BarcodeFormat.IATA_2_OF_5 -> BarcodeFormat.IATA_2_OF_5
    V1BarcodeFormat.INDUSTRIAL_2_OF_5 -> BarcodeFormat.INDUSTRIAL_2_OF_5
    V1BarcodeFormat.USPS_INTELLIGENT_MAIL -> BarcodeFormat.USPS_INTELLIGENT_MAIL
    V1BarcodeFormat.ROYAL_MAIL -> BarcodeFormat.ROYAL_MAIL
    V1BarcodeFormat.JAPAN_POST -> BarcodeFormat.JAPAN_POST
    V1BarcodeFormat.ROYAL_TNT_POST -> BarcodeFormat.ROYAL_TNT_POST
    V1BarcodeFormat.AUSTRALIA_POST -> BarcodeFormat.AUSTRALIA_POST
    V1BarcodeFormat.DATABAR_LIMITED -> BarcodeFormat.DATABAR_LIMITED
    V1BarcodeFormat.MICRO_PDF_417 -> BarcodeFormat.MICRO_PDF_417
    V1BarcodeFormat.GS1_COMPOSITE -> BarcodeFormat.GS1_COMPOSITE
}


/**
 * Inverse of V1BarcodeFormat.toV2, checked branch by branch, so every format round-trips
 * unchanged; for example, V2 CODE_25 goes to V1 CODE_25 and back.
 */
internal fun BarcodeFormat.toSdk(): V1BarcodeFormat = when (this) {
    BarcodeFormat.AZTEC -> V1BarcodeFormat.AZTEC
    BarcodeFormat.CODABAR -> V1BarcodeFormat.CODABAR
    BarcodeFormat.CODE_25 -> V1BarcodeFormat.CODE_25
    BarcodeFormat.CODE_39 -> V1BarcodeFormat.CODE_39
    BarcodeFormat.CODE_93 -> V1BarcodeFormat.CODE_93
    BarcodeFormat.CODE_128 -> V1BarcodeFormat.CODE_128
    BarcodeFormat.DATA_MATRIX -> V1BarcodeFormat.DATA_MATRIX
    BarcodeFormat.EAN_8 -> V1BarcodeFormat.EAN_8
    BarcodeFormat.EAN_13 -> V1BarcodeFormat.EAN_13
    BarcodeFormat.ITF -> V1BarcodeFormat.ITF
    BarcodeFormat.PDF_417 -> V1BarcodeFormat.PDF_417
    BarcodeFormat.QR_CODE -> V1BarcodeFormat.QR_CODE
    BarcodeFormat.MICRO_QR_CODE -> V1BarcodeFormat.MICRO_QR_CODE
    BarcodeFormat.DATABAR -> V1BarcodeFormat.DATABAR
    BarcodeFormat.DATABAR_EXPANDED -> V1BarcodeFormat.DATABAR_EXPANDED
    BarcodeFormat.UPC_A -> V1BarcodeFormat.UPC_A
    BarcodeFormat.UPC_E -> V1BarcodeFormat.UPC_E
    BarcodeFormat.MSI_PLESSEY -> V1BarcodeFormat.MSI_PLESSEY
    BarcodeFormat.IATA_2_OF_5 -> V1BarcodeFormat.IATA_2_OF_5
    BarcodeFormat.INDUSTRIAL_2_OF_5 -> V1BarcodeFormat.INDUSTRIAL_2_OF_5
    BarcodeFormat.USPS_INTELLIGENT_MAIL -> V1BarcodeFormat.USPS_INTELLIGENT_MAIL
    BarcodeFormat.ROYAL_MAIL -> V1BarcodeFormat.ROYAL_MAIL
    BarcodeFormat.JAPAN_POST -> V1BarcodeFormat.JAPAN_POST
    BarcodeFormat.ROYAL_TNT_POST -> V1BarcodeFormat.ROYAL_TNT_POST
    BarcodeFormat.AUSTRALIA_POST -> V1BarcodeFormat.AUSTRALIA_POST
    BarcodeFormat.DATABAR_LIMITED -> V1BarcodeFormat.DATABAR_LIMITED
    BarcodeFormat.MICRO_PDF_417 -> V1BarcodeFormat.MICRO_PDF_417
    BarcodeFormat.GS1_COMPOSITE -> V1BarcodeFormat.GS1_COMPOSITE
}

/**
 * Bridges naming styles: each upper snake case V2 constant maps to the same-named camel-case V1
 * constant, for example MOD_1110_NCR to Mod1110NCR.
 */
internal fun V2MSIPlesseyChecksumAlgorithm.toSdk(): MSIPlesseyChecksumAlgorithm = when (this) {
    V2MSIPlesseyChecksumAlgorithm.NONE -> MSIPlesseyChecksumAlgorithm.None
    V2MSIPlesseyChecksumAlgorithm.MOD_10 -> MSIPlesseyChecksumAlgorithm.Mod10
    V2MSIPlesseyChecksumAlgorithm.MOD_1010 -> MSIPlesseyChecksumAlgorithm.Mod1010
    V2MSIPlesseyChecksumAlgorithm.MOD_11_IBM -> MSIPlesseyChecksumAlgorithm.Mod11IBM
    V2MSIPlesseyChecksumAlgorithm.MOD_11_NCR -> MSIPlesseyChecksumAlgorithm.Mod11NCR
    V2MSIPlesseyChecksumAlgorithm.MOD_1110_IBM -> MSIPlesseyChecksumAlgorithm.Mod1110IBM
    V2MSIPlesseyChecksumAlgorithm.MOD_1110_NCR -> MSIPlesseyChecksumAlgorithm.Mod1110NCR
}

/**
 * Declared on the companion so callers can write BarcodeFormat.COMMON_CODES. The getter returns
 * the shared list, not a copy.
 */
public val BarcodeFormat.Companion.COMMON_CODES: List<BarcodeFormat>
    get() = barcodeFormatCommonCodes

/**
 * The getter returns the shared snapshot of every format, not a copy.
 */
public val BarcodeFormat.Companion.ALL_CODES: List<BarcodeFormat>
    get() = barcodeFormatAllCodes

/**
 * An empty barcodeFormats list is not passed through. It is replaced by
 * V1BarcodeFormat.COMMON_CODES, so an empty selection still produces a non-empty format list when
 * that list has entries. Otherwise each format is converted in order, with duplicates kept. The
 * engine mode is always NextGen, whatever the configuration holds.
 */
internal fun BarcodeRecognizerConfiguration.toSdk(): BarcodeScannerConfig {
    val formats = if (barcodeFormats.isEmpty()) {
        V1BarcodeFormat.COMMON_CODES
    } else {
        barcodeFormats.map { it.toSdk() }
    }
    return BarcodeScannerConfig(
        formats,
        acceptedDocumentFormats.map { it.toSdk() },
        EngineMode.NextGen,
        additionalConfig = with(this) {
            // The arguments are positional, so their order must match the
            // BarcodeScannerAdditionalConfig constructor. The one configured checksum algorithm is
            // wrapped in a one-element EnumSet because the V1 config takes a set.
            BarcodeScannerAdditionalConfig(
                minimumTextLength,
                maximumTextLength,
                minimum1DBarcodesQuietZone,
                gs1Handling.toSdk(),
                EnumSet.of(msiPlesseyChecksumAlgorithm.toSdk()),
                stripCheckDigits,
                lowPowerMode,
                codeDensity.toSdk()
            )
        }
    )
}

/**
 * LOW and HIGH map to the same-named BarcodeDensity values. The return type is inferred from the
 * branches.
 */
internal fun CodeDensity.toSdk() = when (this) {
    CodeDensity.LOW -> BarcodeDensity.LOW
    CodeDensity.HIGH -> BarcodeDensity.HIGH
}

/**
 * Public, so callers outside this module can convert GS1 handling modes. Maps one to one by name
 * for NONE, PARSE, VALIDATE and DECODE.
 */
public fun V2Gs1Handling.toSdk(): Gs1Handling = when (this) {
    V2Gs1Handling.NONE -> Gs1Handling.NONE
    V2Gs1Handling.PARSE -> Gs1Handling.PARSE
    V2Gs1Handling.VALIDATE -> Gs1Handling.VALIDATE
    V2Gs1Handling.DECODE -> Gs1Handling.DECODE
}

/**
 * Applied to each accepted document format by BarcodeRecognizerConfiguration.toSdk. An empty
 * acceptedDocumentFormats list stays empty, with no fallback like the one for barcode formats.
 */
public fun V2BarcodeDocumentFormat.toSdk(): BarcodeDocumentFormat = when (this) {
    V2BarcodeDocumentFormat.AAMVA -> BarcodeDocumentFormat.AAMVA
    V2BarcodeDocumentFormat.BOARDING_PASS -> BarcodeDocumentFormat.BOARDING_PASS
    V2BarcodeDocumentFormat.DE_MEDICAL_PLAN -> BarcodeDocumentFormat.DE_MEDICAL_PLAN
    V2BarcodeDocumentFormat.MEDICAL_CERTIFICATE -> BarcodeDocumentFormat.MEDICAL_CERTIFICATE
    V2BarcodeDocumentFormat.ID_CARD_PDF_417 -> BarcodeDocumentFormat.ID_CARD_PDF_417
    V2BarcodeDocumentFormat.SEPA -> BarcodeDocumentFormat.SEPA
    V2BarcodeDocumentFormat.SWISS_QR -> BarcodeDocumentFormat.SWISS_QR
    V2BarcodeDocumentFormat.GS1 -> BarcodeDocumentFormat.GS1
    V2BarcodeDocumentFormat.VCARD -> BarcodeDocumentFormat.VCARD
}
