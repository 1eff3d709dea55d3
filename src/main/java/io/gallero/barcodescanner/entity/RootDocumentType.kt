/*
 * Lists the nine root barcode document types as enum entries. Each entry carries a
 * GenericDocument.Type whose three constructor arguments are one and the same string, equal to the
 * entry's name. ALL_TYPES repeats all nine entries in declaration order.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument

enum class RootDocumentType(val type: GenericDocument.Type) {
    BoardingPass(GenericDocument.Type("BoardingPass", "BoardingPass", "BoardingPass")),
    SwissQR(GenericDocument.Type("SwissQR", "SwissQR", "SwissQR")),
    DEMedicalPlan(GenericDocument.Type("DEMedicalPlan", "DEMedicalPlan", "DEMedicalPlan")),
    IDCardPDF417(GenericDocument.Type("IDCardPDF417", "IDCardPDF417", "IDCardPDF417")),
    GS1(GenericDocument.Type("GS1", "GS1", "GS1")),
    SEPA(GenericDocument.Type("SEPA", "SEPA", "SEPA")),
    MedicalCertificate(GenericDocument.Type("MedicalCertificate", "MedicalCertificate", "MedicalCertificate")),
    VCard(GenericDocument.Type("VCard", "VCard", "VCard")),
    AAMVA(GenericDocument.Type("AAMVA", "AAMVA", "AAMVA"));

    public companion object {
        /**
         * Written out by hand rather than taken from the enum's entries, so any new constant must
         * also be added here or it will be missing from this list.
         */
        val ALL_TYPES: List<RootDocumentType> = listOf(
            BoardingPass,
            SwissQR,
            DEMedicalPlan,
            IDCardPDF417,
            GS1,
            SEPA,
            MedicalCertificate,
            VCard,
            AAMVA
        )
    }
}
