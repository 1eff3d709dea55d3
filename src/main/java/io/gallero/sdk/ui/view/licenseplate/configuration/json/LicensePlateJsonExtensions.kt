/*
 * Converts the scan strategy between its JSON enum and the SDK type in both directions, mapping
 * CLASSIC to LicensePlateClassic and ML_BASED to LicensePlateML, so each function undoes the
 * other.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

import io.gallero.sdk.licenseplate.LicensePlateScanStrategy

@Suppress("unused")
fun JsonLicensePlateScanStrategy.toSdk(): LicensePlateScanStrategy = when (this) {
    JsonLicensePlateScanStrategy.CLASSIC -> LicensePlateScanStrategy.LicensePlateClassic
    JsonLicensePlateScanStrategy.ML_BASED -> LicensePlateScanStrategy.LicensePlateML
}

@Suppress("unused")
fun LicensePlateScanStrategy.toJson(): JsonLicensePlateScanStrategy = when (this) {
    LicensePlateScanStrategy.LicensePlateClassic -> JsonLicensePlateScanStrategy.CLASSIC
    LicensePlateScanStrategy.LicensePlateML -> JsonLicensePlateScanStrategy.ML_BASED
}
