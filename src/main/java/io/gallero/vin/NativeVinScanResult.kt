/*
 * Carries one native scan outcome: text, confidence and validation flag.
 */
package io.gallero.vin

data class NativeVinScanResult(
    val rawString: String,
    val confidenceValue: Double,
    val validationSuccessful: Boolean
)
