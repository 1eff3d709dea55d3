/*
 * Defines JSON copies of the scanner's SDK enums and converts between each pair by constant name.
 * toJson looks up the SDK constant's name in the JSON enum, and toSdk does the reverse. valueOf
 * throws IllegalArgumentException for a name the target enum lacks. Both enums of a pair must
 * therefore keep identical constant names, while their declaration order and ordinals may differ.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeImageGenerationType
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm

/** The barcode values of the JSON configuration: each enum spells its SDK enum's names. */
enum class JsonBarcodeFormat {
    /**
     * For example, BarcodeFormat.QR_CODE has the name "QR_CODE", which JsonBarcodeFormat.valueOf
     * resolves to QR_CODE here. A constant present on only one side makes that one conversion
     * throw; every other constant still converts.
     */
    AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, PDF_417, QR_CODE,
    MICRO_QR_CODE, DATABAR, DATABAR_EXPANDED, UPC_A, UPC_E, MSI_PLESSEY, CODE_25, IATA_2_OF_5,
    INDUSTRIAL_2_OF_5, USPS_INTELLIGENT_MAIL, ROYAL_MAIL, JAPAN_POST, ROYAL_TNT_POST, AUSTRALIA_POST,
    DATABAR_LIMITED, MICRO_PDF_417, GS1_COMPOSITE
}

enum class JsonBarcodeDocumentFormat {
    AAMVA, BOARDING_PASS, DE_MEDICAL_PLAN, MEDICAL_CERTIFICATE, ID_CARD_PDF_417, SEPA, SWISS_QR, VCARD, GS1
}

/**
 * Some names here use mixed case, such as NextGen or Mod1010. valueOf matches names
 * case-sensitively, so the SDK enum must spell them exactly the same way.
 */
enum class JsonEngineMode { NextGen }

enum class JsonGs1Handling { NONE, PARSE, VALIDATE, DECODE }

enum class JsonMSIPlesseyChecksumAlgorithm { None, Mod10, Mod1010, Mod11IBM, Mod11NCR, Mod1110IBM, Mod1110NCR }

enum class JsonBarcodeDensity { LOW, HIGH }

enum class JsonBarcodeImageGenerationType { NONE, FROM_VIDEO_FRAME, CAPTURED_IMAGE }

/**
 * A renamed or missing constant shows up only at run time, at the first conversion of that
 * particular constant, and not when the code compiles.
 */
fun BarcodeFormat.toJson() = JsonBarcodeFormat.valueOf(name)
fun JsonBarcodeFormat.toSdk() = BarcodeFormat.valueOf(name)
fun BarcodeDocumentFormat.toJson() = JsonBarcodeDocumentFormat.valueOf(name)
fun JsonBarcodeDocumentFormat.toSdk() = BarcodeDocumentFormat.valueOf(name)
fun EngineMode.toJson() = JsonEngineMode.valueOf(name)
fun JsonEngineMode.toSdk() = EngineMode.valueOf(name)
fun Gs1Handling.toJson() = JsonGs1Handling.valueOf(name)
fun JsonGs1Handling.toSdk() = Gs1Handling.valueOf(name)
fun MSIPlesseyChecksumAlgorithm.toJson() = JsonMSIPlesseyChecksumAlgorithm.valueOf(name)
fun JsonMSIPlesseyChecksumAlgorithm.toSdk() = MSIPlesseyChecksumAlgorithm.valueOf(name)
fun BarcodeDensity.toJson() = JsonBarcodeDensity.valueOf(name)
fun JsonBarcodeDensity.toSdk() = BarcodeDensity.valueOf(name)
fun BarcodeImageGenerationType.toJson() = JsonBarcodeImageGenerationType.valueOf(name)
fun JsonBarcodeImageGenerationType.toSdk() = BarcodeImageGenerationType.valueOf(name)
