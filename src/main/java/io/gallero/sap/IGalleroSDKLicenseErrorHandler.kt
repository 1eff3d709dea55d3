/*
 * Declared as a fun interface, so a single lambda can serve as the handler.
 */
package io.gallero.sap

/**
 * Told by [SapManager.checkLicenseStatus] each time a feature is asked for that the licence does not grant.
 */
fun interface IGalleroSDKLicenseErrorHandler {
    fun handleLicenseStatusError(licenseInfo: SdkLicenseInfo, feature: SdkFeature)
}
