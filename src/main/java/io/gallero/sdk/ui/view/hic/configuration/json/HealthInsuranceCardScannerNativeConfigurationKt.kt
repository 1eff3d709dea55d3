@file:JvmName("HealthInsuranceCardScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.hic.configuration.json

import androidx.annotation.Keep

/**
 * A helper method to iterate through the given configuration.
 */
@get:Keep
val HealthInsuranceCardScannerNativeConfiguration.iterator: List<HealthInsuranceCardScannerNativeParam>
    get() = listOfNotNull(
        cancelButtonIcon?.let { HealthInsuranceCardScannerNativeParam.CancelButtonIcon(it) },
        recognizerParameters?.let { HealthInsuranceCardScannerNativeParam.RecognitionParameters(it) }
    )
