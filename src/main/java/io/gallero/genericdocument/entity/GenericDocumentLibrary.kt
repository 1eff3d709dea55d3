/*
 * Chooses a typed wrapper by comparing the root's short type name with each barcode class's
 * DOCUMENT_TYPE in turn, then with the names in io.gallero.check.entity.RootDocumentType. Matches
 * on those names are handed to CheckDocumentLibrary; anything else gets a plain
 * GenericDocumentWrapper.
 */
package io.gallero.genericdocument.entity

import io.gallero.barcodescanner.entity.AAMVA
import io.gallero.barcodescanner.entity.BoardingPass
import io.gallero.barcodescanner.entity.GS1
import io.gallero.barcodescanner.entity.IDCardPDF417
import io.gallero.barcodescanner.entity.MedicalCertificate
import io.gallero.barcodescanner.entity.SEPA
import io.gallero.barcodescanner.entity.VCard
import io.gallero.check.entity.CheckDocumentLibrary

/**
 * The typed view of a document by the name of its root type: the barcode documents of
 * io.gallero.barcodescanner.entity and the cheques of io.gallero.check.entity. A document without a typed view
 * (for example SwissQR or DEMedicalPlan) gets the plain wrapper.
 */
object GenericDocumentLibrary {
    /**
     * Extension form for use inside this object's scope, for example with(GenericDocumentLibrary)
     * { document.wrap() }.
     */
    fun GenericDocument.wrap(): GenericDocumentWrapper = wrapperFromGenericDocument(this)

    /**
     * Branches are tried top to bottom, so a name equal to both a barcode DOCUMENT_TYPE and a
     * check root type gets the barcode wrapper. Only the root's name decides the choice.
     */
    fun wrapperFromGenericDocument(genericDocument: GenericDocument): GenericDocumentWrapper =
        when (genericDocument.type.name) {
            AAMVA.DOCUMENT_TYPE -> AAMVA(genericDocument)
            BoardingPass.DOCUMENT_TYPE -> BoardingPass(genericDocument)
            GS1.DOCUMENT_TYPE -> GS1(genericDocument)
            IDCardPDF417.DOCUMENT_TYPE -> IDCardPDF417(genericDocument)
            MedicalCertificate.DOCUMENT_TYPE -> MedicalCertificate(genericDocument)
            SEPA.DOCUMENT_TYPE -> SEPA(genericDocument)
            VCard.DOCUMENT_TYPE -> VCard(genericDocument)
            in io.gallero.check.entity.RootDocumentType.values().map { it.type.name } ->
                CheckDocumentLibrary.wrapperFromGenericDocument(genericDocument)
            else -> GenericDocumentWrapper(genericDocument)
        }
}
