/*
 * Prints what a test run sees of the SDK's set-up: the licence held by the Robolectric
 * application, whether initialisation ran, whether a chosen feature is licensed and which barcode
 * detector the dependency graph supplies.
 */
package example

import io.gallero.sap.SdkFeature
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import org.robolectric.RuntimeEnvironment

/** The jobs of the SDK's foundation. */
object SdkJobs {

    /**
     * `init [FEATURE]`: the licence status that the SDK's initialize gave the app, whether the licence grants the
     * feature (an SdkFeature name; none: any valid licence), and the barcode detector that the SDK's graph hands out.
     */
    fun init(feature: String?) {
        val app = RuntimeEnvironment.getApplication() as ExampleApp
        // A null or empty argument selects NoSdkFeature; any other string must be the exact name
        // of an SdkFeature constant for valueOf.
        val sdkFeature = feature?.takeIf { it.isNotEmpty() }?.let { SdkFeature.valueOf(it) } ?: SdkFeature.NoSdkFeature
        val sdkComponent = GalleroSDK(app).sdkComponent
        println("licence valid: ${app.licenseInfo.isValid}")
        println("licence status: ${app.licenseInfo.licenseStatusMessage}")
        println("SDK initialized: ${GalleroSDKInitializer.isInitialized}")
        println("$sdkFeature granted: ${sdkComponent.sapManager().checkLicenseStatusSilently(sdkFeature)}")
        println("barcode detector: ${sdkComponent.barcodeDetector().javaClass.simpleName}")
    }
}
