package io.gallero.sdk.ui.view.hic.configuration.json

import androidx.annotation.Keep
import io.gallero.ehicscanner.EhicRecognizerParameters

/**
 * All possible parameters to be set into Health Insurance Card Scanner Native Configuration.
 */
@Keep
sealed class HealthInsuranceCardScannerNativeParam {

    /**
     * Sets an icon for the cancel button.
     */
    @Keep
    class CancelButtonIcon(val value: Int): HealthInsuranceCardScannerNativeParam()

    /**
     * Sets recognition parameters.
     */
    @Keep
    class RecognitionParameters(
        val recognitionParameters: EhicRecognizerParameters): HealthInsuranceCardScannerNativeParam()
}
