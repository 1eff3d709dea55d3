/*
 * Runs text orientation detection in native code. ctor builds the native object from the path of
 * the OCR data directory, and dtor is handed its pointer. detectOrientation runs detect through
 * runDisposing of the SelfDisposable base, which passes a native handle to the block.
 */
package io.gallero.sdk.textorientation

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.sdk.blob.BlobManager

/**
 * Text orientation scanner on the native engine, which reads with the OCR data of [blobManager].
 */
class DefaultTextOrientationScanner(private val blobManager: BlobManager) : SelfDisposable(), TextOrientationScanner {

    override fun detectOrientation(bitmap: Bitmap): TextOrientationResult = runDisposing { detect(it, bitmap) }

    override fun ctor(): Long = ctorNative(blobManager.getOcrBlobsDirectory().path)

    private external fun ctorNative(ocrDataPath: String): Long

    override external fun dtor(nativeImplPtr: Long)

    private external fun detect(nativePtr: Long, bitmap: Bitmap): TextOrientationResult
}
