/*
 * Names the root documents of the generic recognizer, each constant carrying a
 * GenericDocument.Type so code can compare it with a recognised document's type or build one. The
 * three strings are plain literals, so renaming a constant leaves them unchanged and they must be
 * kept equal by hand. With them equal, valueOf on a matching type.name returns the constant.
 */
package io.gallero.genericdocument.entity

/**
 * The documents the generic document recognizer reads; each constant's type, normalizedType and displayName are
 * its name.
 */
enum class RootDocumentType(val type: GenericDocument.Type) {
    /**
     * Card fronts and backs are separate constants, so each side is its own root document.
     */
    DeIdCardFront(
        GenericDocument.Type(
            type = "DeIdCardFront",
            normalizedType = "DeIdCardFront",
            displayName = "DeIdCardFront",
        )
    ),
    DeIdCardBack(
        GenericDocument.Type(
            type = "DeIdCardBack",
            normalizedType = "DeIdCardBack",
            displayName = "DeIdCardBack",
        )
    ),
    DePassport(
        GenericDocument.Type(
            type = "DePassport",
            normalizedType = "DePassport",
            displayName = "DePassport",
        )
    ),
    DeDriverLicenseFront(
        GenericDocument.Type(
            type = "DeDriverLicenseFront",
            normalizedType = "DeDriverLicenseFront",
            displayName = "DeDriverLicenseFront",
        )
    ),
    DeDriverLicenseBack(
        GenericDocument.Type(
            type = "DeDriverLicenseBack",
            normalizedType = "DeDriverLicenseBack",
            displayName = "DeDriverLicenseBack",
        )
    ),
    DeResidencePermitFront(
        GenericDocument.Type(
            type = "DeResidencePermitFront",
            normalizedType = "DeResidencePermitFront",
            displayName = "DeResidencePermitFront",
        )
    ),
    DeResidencePermitBack(
        GenericDocument.Type(
            type = "DeResidencePermitBack",
            normalizedType = "DeResidencePermitBack",
            displayName = "DeResidencePermitBack",
        )
    ),
    /**
     * wrapperFromGenericDocument does not consult this enum; its check branch reads
     * io.gallero.check.entity.RootDocumentType instead.
     */
    MRZ(
        GenericDocument.Type(
            type = "MRZ",
            normalizedType = "MRZ",
            displayName = "MRZ",
        )
    )
}
