package example

import android.app.Application
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.GalleroSDKInitializer
import keystore.AndroidKeyStoreProvider

/** The example app's Application: it starts the SDK the way an app does, with the key given to the start. */
class ExampleApp : Application() {

    /** What the SDK's initialize answered. */
    lateinit var licenseInfo: SdkLicenseInfo

    override fun onCreate() {
        super.onCreate()
        // the device's part: Android installs its keystore's provider at process start
        AndroidKeyStoreProvider.install()
        val initializer = GalleroSDKInitializer()
        ExampleRun.key?.let { initializer.license(this, it) }
        licenseInfo = initializer.initialize(this)
    }
}
