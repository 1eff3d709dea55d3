package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcelable
import androidx.annotation.Keep
import io.gallero.sdk.ui.configuration.json.JsonCameraOrientationMode
import kotlinx.parcelize.Parcelize

/**
 * The health insurance card screen's configuration as its JSON asset (EhicScreen.json) spells it; a null
 * field is not set. The camera module and preview mode are their enums' JSON names.
 */
@Keep
@Parcelize
data class HealthInsuranceCardScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var cameraModule: String? = null,
    var cameraOverlayColor: String? = null,
    var cancelButtonTitle: String? = null,
    var detectionStatusFailedDetectionText: String? = null,
    var detectionStatusFailedValidationText: String? = null,
    var detectionStatusSuccessText: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: String? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var finderTextHintColor: String? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonCameraOrientationMode? = null,
    var topBarBackgroundColor: String? = null,
    var topBarButtonsActiveColor: String? = null,
    var topBarButtonsInactiveColor: String? = null,
    var useButtonsAllCaps: Boolean? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: String? = null,
    var touchToFocusEnabled: Boolean? = null
) : Parcelable
