/*
 * Describes which document types belong together as one document and lists the known combinations.
 * It also defines the steps and the state snapshot that a scanning session reports. A pack matches
 * a recognized document through contains, which compares each root type's type with the document's
 * type.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.RootDocumentType

/**
 * The document types that make up one document: a card with a front and a back, or a single page.
 */
sealed class DocumentRecognitionPack {
    abstract val allTypes: List<RootDocumentType>

    /**
     * True when any of the pack's root types has this type; for a TwoSidedPack, a match on either
     * side counts.
     */
    fun contains(type: GenericDocument.Type): Boolean = allTypes.any { it.type == type }

    data class TwoSidedPack(val frontType: RootDocumentType, val backType: RootDocumentType) : DocumentRecognitionPack() {
        override val allTypes: List<RootDocumentType> = listOf(frontType, backType)
    }

    data class OneSidedPack(val type: RootDocumentType) : DocumentRecognitionPack() {
        override val allTypes: List<RootDocumentType> = listOf(type)
    }
}

object DocumentRecognitionPacks {
    /**
     * Three two-sided packs and two one-sided ones.
     */
    val packs: List<DocumentRecognitionPack> = listOf(
        DocumentRecognitionPack.TwoSidedPack(RootDocumentType.DeIdCardFront, RootDocumentType.DeIdCardBack),
        DocumentRecognitionPack.OneSidedPack(RootDocumentType.DePassport),
        DocumentRecognitionPack.TwoSidedPack(RootDocumentType.DeDriverLicenseFront, RootDocumentType.DeDriverLicenseBack),
        DocumentRecognitionPack.TwoSidedPack(RootDocumentType.DeResidencePermitFront, RootDocumentType.DeResidencePermitBack),
        DocumentRecognitionPack.OneSidedPack(RootDocumentType.MRZ),
    )
}

/**
 * Where scanning of a document's pack stands.
 */
enum class DocumentRecognitionStep {
    /**
     * NOT_READY and INITIAL both show the start title in the activity.
     */
    NOT_READY,
    INITIAL,
    SCANNING_FRONT,
    SCANNING_BACK,
    FRONT_DONE,
    BACK_DONE,
    ALL_DONE,
}

/**
 * A snapshot of the session: the documents found so far by type, their weighted confidence and the step.
 */
data class DocumentRecognitionState(
    val confidence: Double,
    val result: DocumentRecognitionStep,
    val foundDocuments: Map<GenericDocument.Type, GenericDocument>,
)
