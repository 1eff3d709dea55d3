/*
 * Scans camera frames or bitmaps for identity documents with a native engine, created from the
 * path of the OCR blobs directory. Each call reaches the engine through runDisposing, which
 * supplies the native pointer. The document read, if any, becomes a result without the fields of
 * excluded types.
 */
package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.blob.BlobManager

/**
 * Generic document recognizer on the native engine, which reads with the OCR data of
 * [blobManager]. The excluded field types are removed here from what the engine read.
 */
class DefaultGenericDocumentRecognizer(private val blobManager: BlobManager) : SelfDisposable(), GenericDocumentRecognizer {
    override var excludedFieldTypes: Set<String> = setOf()

    override fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): GenericDocumentRecognitionResult =
        result(runDisposing { recognize(it, nv21, width, height, orientation) })

    override fun scanBitmap(bitmap: Bitmap, orientation: Int): GenericDocumentRecognitionResult =
        result(runDisposing { recognizeBitmap(it, bitmap, orientation) })

    override fun clear() = runDisposing { cleanCache(it) }

    /**
     * A null document gives NotFound with no document. Otherwise the status is OK and the result
     * holds a filtered copy.
     */
    private fun result(document: GenericDocument?) = GenericDocumentRecognitionResult(
        if (document == null) GenericDocumentRecognitionResult.Status.NotFound else GenericDocumentRecognitionResult.Status.OK,
        document?.copy(fields = document.fields.filter {
            // A field is dropped if either its type's name or its normalized name is in the set.
            // The set is read for each result, so a change takes effect from the next scan.
            it.type.name !in excludedFieldTypes && it.type.normalizedName !in excludedFieldTypes
        })
    )

    override fun ctor(): Long = ctorNative(blobManager.getOcrBlobsDirectory().path)

    private external fun ctorNative(ocrDataPath: String): Long

    override external fun dtor(nativeImplPtr: Long)

    private external fun cleanCache(nativePtr: Long)

    private external fun recognize(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): GenericDocument?

    private external fun recognizeBitmap(nativePtr: Long, bitmap: Bitmap, orientation: Int): GenericDocument?
}
