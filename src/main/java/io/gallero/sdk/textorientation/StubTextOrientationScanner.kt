/*
 * The licence check runs before the throw on every call, so checkLicenseStatus always has its
 * effect even though the caller only ever gets an exception.
 */
package io.gallero.sdk.textorientation

import android.graphics.Bitmap
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError

/**
 * The text orientation scanner of an SDK without a valid licence for text orientation detection:
 * every call reports the refused feature to the licence error handler and throws [SdkLicenseError].
 */
class StubTextOrientationScanner(private val sapManager: SapManager) : TextOrientationScanner {
    override fun detectOrientation(bitmap: Bitmap): TextOrientationResult {
        sapManager.checkLicenseStatus(SdkFeature.TextOrientationDetection)
        throw SdkLicenseError()
    }
}
