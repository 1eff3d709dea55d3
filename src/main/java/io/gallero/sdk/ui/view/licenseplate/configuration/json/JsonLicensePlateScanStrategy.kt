/*
 * JSON names of the two scan strategies, spelled as the constants.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

/** [io.gallero.sdk.licenseplate.LicensePlateScanStrategy] in JSON. */
enum class JsonLicensePlateScanStrategy {
    CLASSIC,
    ML_BASED
}
