/*
 * Wraps the app's optional handler, so a refusal is always logged whether or not the app listens.
 */
package io.gallero.sdk

import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SdkFeature
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.util.log.Logger

/**
 * Logs every refused feature, then passes it on to the app's handler, if it gave one.
 */
class SDKLicenseErrorHandlerImpl(
    private val appHandler: IGalleroSDKLicenseErrorHandler?,
    private val logger: Logger
) : IGalleroSDKLicenseErrorHandler {
    override fun handleLicenseStatusError(licenseInfo: SdkLicenseInfo, feature: SdkFeature) {
        // Logged first, so the entry exists even if the app's handler throws.
        logger.e("GalleroSDK", "Feature $feature is not available: ${licenseInfo.licenseStatusMessage}")
        appHandler?.handleLicenseStatusError(licenseInfo, feature)
    }
}
