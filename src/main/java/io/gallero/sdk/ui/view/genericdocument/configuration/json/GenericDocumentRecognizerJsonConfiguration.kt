/*
 * Holds the generic document screen's settings as parcelable data classes and enums that mirror
 * its JSON form. Every field of the top-level class is a nullable var that defaults to null, so a
 * JSON object that spells only a few keys yields an instance with all other settings unset.
 * Through Parcelable, the whole object can travel in an Intent or Bundle. Display entries pair a
 * normalized name with a text and one of three display states. Accepted document types are limited
 * to the German identity documents listed.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraOrientationMode
import kotlinx.parcelize.Parcelize

/**
 * The generic document screen's configuration as its JSON spells it; a null field is not set.
 */
@Parcelize
data class GenericDocumentRecognizerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonCameraOrientationMode? = null,
    var cameraModule: String? = null,
    var topBarBackgroundColor: String? = null,
    var topBarButtonsActiveColor: String? = null,
    var topBarButtonsInactiveColor: String? = null,
    var cameraOverlayColor: String? = null,
    var finderLineColor: String? = null,
    var finderLineWidth: Double? = null,
    var fieldsCountTextColor: String? = null,
    var fieldConfidenceHighColor: String? = null,
    var fieldConfidenceModerateColor: String? = null,
    var fieldConfidenceLowColor: String? = null,
    var fieldConfidenceTextColor: String? = null,
    var tipTextColor: String? = null,
    var tipBackgroundColor: String? = null,
    var detailsBackgroundColor: String? = null,
    var detailsPrimaryColor: String? = null,
    var detailsActionColor: String? = null,
    var cancelButtonTitle: String? = null,
    var clearButtonTitle: String? = null,
    var submitButtonTitle: String? = null,
    var fieldsCountText: String? = null,
    var confidenceValue: String? = null,
    var scanBackSideTitle: String? = null,
    var scanFrontSideTitle: String? = null,
    var startScanningTitle: String? = null,
    var scannedEverythingTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var imageTitle: String? = null,
    var noDataTitle: String? = null,
    var acceptedDocumentTypes: List<JsonGenericDocumentType>? = null,
    var sharpnessAcceptanceFactor: Double? = null,
    var fieldsDisplayConfiguration: List<JsonFieldsDisplayConfiguration>? = null,
    var documentsDisplayConfiguration: List<JsonDocumentsDisplayConfiguration>? = null,
    var excludedFieldTypes: List<String>? = null,
    var flashButtonHidden: Boolean? = null,
    var flashButtonTitle: String? = null,
    var useButtonsAllCaps: Boolean? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: String? = null,
    var touchToFocusEnabled: Boolean? = null
) : Parcelable

/**
 * How a field type is shown in the list of recognized fields, by its normalized name.
 */
@Parcelize
data class JsonFieldsDisplayConfiguration(
    var normalizedFieldName: String,
    var defaultDisplayText: String,
    var defaultDisplayState: JsonFieldDisplayState
) : Parcelable

/** [io.gallero.genericdocument.entity.RootDocumentType] in JSON (without the MRZ). */
enum class JsonGenericDocumentType {
    /**
     * Front and back sides are separate constants, so accepting a two-sided card means listing
     * both sides. The passport has a single constant.
     */
    DE_ID_CARD_FRONT,
    DE_ID_CARD_BACK,
    DE_PASSPORT,
    DE_DRIVER_LICENSE_FRONT,
    DE_DRIVER_LICENSE_BACK,
    DE_RESIDENCE_PERMIT_FRONT,
    DE_RESIDENCE_PERMIT_BACK
}

/** [io.gallero.genericdocument.entity.FieldProperties.DisplayState] in JSON. */
enum class JsonFieldDisplayState {
    /**
     * Once turned into the matching display state, HIDDEN drops a field from the list.
     * VISIBLE_IF_NOT_EMPTY drops it only when its text is empty. ALWAYS_VISIBLE shows it even when
     * empty, with the no-data text in place of the value.
     */
    HIDDEN,
    VISIBLE_IF_NOT_EMPTY,
    ALWAYS_VISIBLE
}
