/*
 * Keeps a config only so that getConfig and setConfig behave as in the engine-backed detector.
 * Every detection goes through refuse, so none ever returns a result.
 */
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeScanningResult

/**
 * The barcode detector when the licence does not grant barcodes: each detection reports the refusal to the
 * licence error handler and throws [SdkLicenseError].
 */
class StubGalleroBarcodeDetector(private val sapManager: SapManager) : GalleroBarcodeDetector {

    private var config = BarcodeScannerConfig()

    override fun getConfig(): BarcodeScannerConfig = config

    override fun setConfig(config: BarcodeScannerConfig) {
        this.config = config
    }

    override fun detectFromNv21(nv21: ByteArray, width: Int, height: Int): BarcodeScanningResult = refuse()

    override fun detectFromBitmap(bitmap: Bitmap): BarcodeScanningResult = refuse()

    override fun detectFromJpeg(jpeg: ByteArray): BarcodeScanningResult = refuse()

    private fun refuse(): Nothing {
        // Called for its handler side effect. Its answer is ignored, because the throw follows
        // either way.
        sapManager.checkLicenseStatus(SdkFeature.Barcode)
        // Carries the message that SapManager fixed when it was created.
        throw SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)
    }
}
