/*
 * Holds the cheque screen's settings in the shape its JSON has, as mutable nullable fields that
 * travel as Parcelables. It also converts a cheque standard to and from its JSON string. Both
 * conversions go by the enum constant's name, so a standard written with toJson reads back to the
 * same constant with toRootDocumentType.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcelable
import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraOrientationMode
import kotlinx.parcelize.Parcelize

/**
 * The cheque screen's configuration as its JSON (`CheckScreen.json`) spells it; a null field is not set.
 */
@Parcelize
data class CheckRecognizerJsonConfiguration(
    var acceptedCheckStandards: List<String>? = null,
    var cameraModule: String? = null,
    var cameraOverlayColor: String? = null,
    var cameraPreviewMode: String? = null,
    var cancelButtonTitle: String? = null,
    var captureHighResolutionImage: Boolean? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var finderLineColor: String? = null,
    var finderLineWidth: Double? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonCameraOrientationMode? = null,
    var topBarBackgroundColor: String? = null,
    var topBarButtonsActiveColor: String? = null,
    var topBarButtonsInactiveColor: String? = null,
    var touchToFocusEnabled: Boolean? = null,
    var useButtonsAllCaps: Boolean? = null,
    var userGuidanceBackgroundColor: String? = null,
    var userGuidanceTextColor: String? = null,
    var userGuidanceStringValues: JsonCheckUserGuidanceStrings? = null
) : Parcelable

/**
 * The user guidance hints of the cheque screen; a null hint keeps the screen's default.
 */
@Parcelize
data class JsonCheckUserGuidanceStrings(
    val startScanningMessage: String? = null,
    val scanningMessage: String? = null,
    val noFrontTextWarning: String? = null,
    val capturingMessage: String? = null,
    val processingMessage: String? = null
) : Parcelable

/**
 * The cheque screen's settings that have no JSON form.
 */
@Parcelize
class CheckScannerNativeConfiguration : Parcelable

/** A cheque standard in its JSON form, its type's name (e.g. `USACheck`). */
fun RootDocumentType.toJson(): String = name

/**
 * Reverses toJson. The string must match a RootDocumentType constant's name exactly, case
 * included, or valueOf throws IllegalArgumentException. So `USACheck` round-trips, while
 * `usacheck` or an empty string fails.
 */
fun String.toRootDocumentType(): RootDocumentType = RootDocumentType.valueOf(this)
