/*
 * Wraps the native medical certificate engine. The native object is built by ctor from the OCR
 * blobs directory and freed by dtor. Both read paths run inside runDisposing, which hands the
 * block the native handle that recognize and recognizeBitmap take as nativePtr, so frame and
 * bitmap input share one engine instance.
 */
package io.gallero.sdk.mcrecognizer

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult

/**
 * Medical certificate recognizer on the native engine, which reads with the OCR data of
 * [blobManager].
 */
class DefaultMedicalCertificateRecognizer(private val blobManager: BlobManager) : SelfDisposable(), MedicalCertificateRecognizer {

    /**
     * Takes no finder rectangle, so the engine always searches the whole frame.
     */
    override fun recognizeMcNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): MedicalCertificateRecognizerResult =
        runDisposing { recognize(it, nv21, width, height, orientation) }

    override fun recognizeMcBitmap(bitmap: Bitmap, orientation: Int): MedicalCertificateRecognizerResult =
        runDisposing { recognizeBitmap(it, bitmap, orientation) }

    /**
     * The OCR data path is fixed when the engine is built, so the blobs must exist before the
     * first recognition.
     */
    override fun ctor(): Long = ctorNative(blobManager.getOcrBlobsDirectory().path)

    private external fun ctorNative(ocrDataPath: String): Long

    override external fun dtor(nativeImplPtr: Long)

    private external fun recognize(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): MedicalCertificateRecognizerResult

    private external fun recognizeBitmap(nativePtr: Long, bitmap: Bitmap, orientation: Int): MedicalCertificateRecognizerResult
}
