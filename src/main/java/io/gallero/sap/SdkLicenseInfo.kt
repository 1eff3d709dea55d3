package io.gallero.sap

/**
 * The licence status as the SDK's engine reported it when the licence manager was created.
 */
data class SdkLicenseInfo(
    val isValid: Boolean,
    val licenseStatusMessage: String
)
