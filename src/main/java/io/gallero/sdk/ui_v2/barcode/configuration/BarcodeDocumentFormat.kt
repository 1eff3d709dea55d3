/*
 * Special barcode document types are serialized to JSON as the constant name and parsed back
 * through the case-sensitive valueOf.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Types of special barcodes.
 */
enum class BarcodeDocumentFormat {
    AAMVA,
    BOARDING_PASS,
    DE_MEDICAL_PLAN,
    MEDICAL_CERTIFICATE,
    ID_CARD_PDF_417,
    SEPA,
    SWISS_QR,
    VCARD,
    GS1;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
