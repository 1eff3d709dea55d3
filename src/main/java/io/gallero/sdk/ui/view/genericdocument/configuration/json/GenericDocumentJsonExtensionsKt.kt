/*
 * Translates between the JSON configuration enums and the SDK entity types, with one function per
 * direction for document types and one per direction for field display states. Every function is
 * an exhaustive when, so adding a constant on either side stops compilation until a branch is
 * added. Converting any JSON value to the SDK and back returns the original value. The SDK-to-JSON
 * direction for document types has no JSON counterpart for MRZ and throws instead.
 */
@file:JvmName("GenericDocumentJsonExtensionsKt")

package io.gallero.sdk.ui.view.genericdocument.configuration.json

import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType

/**
 * Maps each of the seven JSON document types to the SDK type of the same name, so no JSON input
 * can fail here.
 */
public fun JsonGenericDocumentType.toSdk(): RootDocumentType {
    return when (this) {
        JsonGenericDocumentType.DE_ID_CARD_FRONT -> RootDocumentType.DeIdCardFront
        JsonGenericDocumentType.DE_ID_CARD_BACK -> RootDocumentType.DeIdCardBack
        JsonGenericDocumentType.DE_PASSPORT -> RootDocumentType.DePassport
        JsonGenericDocumentType.DE_DRIVER_LICENSE_FRONT -> RootDocumentType.DeDriverLicenseFront
        JsonGenericDocumentType.DE_DRIVER_LICENSE_BACK -> RootDocumentType.DeDriverLicenseBack
        JsonGenericDocumentType.DE_RESIDENCE_PERMIT_FRONT -> RootDocumentType.DeResidencePermitFront
        JsonGenericDocumentType.DE_RESIDENCE_PERMIT_BACK -> RootDocumentType.DeResidencePermitBack
    }
}

public fun RootDocumentType.toJson(): JsonGenericDocumentType {
    return when (this) {
        RootDocumentType.DeIdCardFront -> JsonGenericDocumentType.DE_ID_CARD_FRONT
        RootDocumentType.DeIdCardBack -> JsonGenericDocumentType.DE_ID_CARD_BACK
        RootDocumentType.DePassport -> JsonGenericDocumentType.DE_PASSPORT
        RootDocumentType.DeDriverLicenseFront -> JsonGenericDocumentType.DE_DRIVER_LICENSE_FRONT
        RootDocumentType.DeDriverLicenseBack -> JsonGenericDocumentType.DE_DRIVER_LICENSE_BACK
        RootDocumentType.DeResidencePermitFront -> JsonGenericDocumentType.DE_RESIDENCE_PERMIT_FRONT
        RootDocumentType.DeResidencePermitBack -> JsonGenericDocumentType.DE_RESIDENCE_PERMIT_BACK
        // MRZ exists only on the SDK side, so converting it throws IllegalArgumentException
        // instead of returning a value, and callers must exclude or catch it.
        RootDocumentType.MRZ -> throw IllegalArgumentException("MRZ type is not supported in GenericDocumentRecognizerConfiguration")
    }
}

/**
 * The display-state mapping is one-to-one in both directions, so this function and the toJson
 * below round-trip all three values.
 */
public fun JsonFieldDisplayState.toSdk(): FieldProperties.DisplayState  {
    return when (this) {
        JsonFieldDisplayState.HIDDEN -> FieldProperties.DisplayState.Hidden
        JsonFieldDisplayState.VISIBLE_IF_NOT_EMPTY -> FieldProperties.DisplayState.VisibleIfNotEmpty
        JsonFieldDisplayState.ALWAYS_VISIBLE -> FieldProperties.DisplayState.AlwaysVisible
    }
}

public fun FieldProperties.DisplayState.toJson(): JsonFieldDisplayState  {
    return when (this) {
        FieldProperties.DisplayState.Hidden -> JsonFieldDisplayState.HIDDEN
        FieldProperties.DisplayState.VisibleIfNotEmpty -> JsonFieldDisplayState.VISIBLE_IF_NOT_EMPTY
        FieldProperties.DisplayState.AlwaysVisible -> JsonFieldDisplayState.ALWAYS_VISIBLE
    }
}
