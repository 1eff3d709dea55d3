/*
 * Wraps the native licence plate engine. The settings are kept in Kotlin fields, and each scan
 * hands all of them to the native call, so a change takes effect on the next frame. The native
 * object is built by ctor from the OCR blobs directory and freed by dtor. The runDisposing blocks
 * receive the native handle that cleanQueue and scan take as nativePtr.
 */
package io.gallero.sdk.licenseplate

import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.blob.BlobManager

/**
 * Licence plate scanner on the native engine, which reads with the OCR data of [blobManager].
 */
class DefaultLicensePlateScanner(private val blobManager: BlobManager) : SelfDisposable(), LicensePlateScanner {
    /**
     * Defaults to true, unlike the stub, so results carry a crop unless this is turned off.
     */
    override var shouldProvideCroppedImage = true
    private var scanStrategy = LicensePlateScanStrategy.LicensePlateClassic
    /**
     * With these defaults, a plate is validated once 2 of up to 3 accumulated frames read it the
     * same way.
     */
    private var minEqualFrameCount = 2
    private var maxAccumulatedFrameCount = 3

    override fun setScanStrategy(scanStrategy: LicensePlateScanStrategy) {
        this.scanStrategy = scanStrategy
    }

    /**
     * Stored without a range check; the value goes to the native engine as given.
     */
    override fun setMinimumNumberOfRequiredFramesWithEqualScanResult(numberOfFrames: Int) {
        minEqualFrameCount = numberOfFrames
    }

    override fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int) {
        maxAccumulatedFrameCount = numberOfFrames
    }

    /**
     * Drops the frames accumulated so far, so validation starts over.
     */
    override fun cleanRecognitionQueue() = runDisposing { cleanQueue(it) }

    override fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): LicensePlateScanResult =
        runDisposing {
            // The strategy travels as its ordinal, so reordering LicensePlateScanStrategy changes
            // what the engine receives.
            scan(it, nv21, width, height, orientation, finderRect, scanStrategy.ordinal, minEqualFrameCount, maxAccumulatedFrameCount, shouldProvideCroppedImage)
        }

    /**
     * The native engine needs the OCR data path when it is constructed, so that directory must be
     * in place before the first call.
     */
    override fun ctor(): Long = ctorNative(blobManager.getOcrBlobsDirectory().path)

    private external fun ctorNative(ocrDataPath: String): Long

    override external fun dtor(nativeImplPtr: Long)

    private external fun cleanQueue(nativePtr: Long)

    private external fun scan(
        nativePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?,
        scanStrategy: Int,
        minEqualFrameCount: Int,
        maxAccumulatedFrameCount: Int,
        provideCroppedImage: Boolean
    ): LicensePlateScanResult
}
