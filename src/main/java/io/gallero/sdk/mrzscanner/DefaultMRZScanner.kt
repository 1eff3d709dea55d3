/*
 * Wraps the native MRZ engine. Unlike the other scanners, its native constructor takes no OCR data
 * path, so ctor is external itself. Frame and bitmap reads both run inside runDisposing and share
 * the same native object, which dtor frees.
 */
package io.gallero.sdk.mrzscanner

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.mrzscanner.model.MRZGenericDocument

/**
 * MRZ scanner on the native engine.
 */
class DefaultMRZScanner : SelfDisposable(), MRZScanner {

    /**
     * Null when the engine finds no zone in the frame.
     */
    override fun recognizeMRZ(nv21: ByteArray, width: Int, height: Int, orientation: Int): MRZGenericDocument? =
        runDisposing { recognize(it, nv21, width, height, orientation) }

    override fun recognizeMRZBitmap(bitmap: Bitmap, orientation: Int): MRZGenericDocument? =
        runDisposing { recognizeBitmap(it, bitmap, orientation) }

    private external fun recognize(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): MRZGenericDocument?

    private external fun recognizeBitmap(nativePtr: Long, bitmap: Bitmap, orientation: Int): MRZGenericDocument?

    override external fun ctor(): Long
    override external fun dtor(nativeImplPtr: Long)
}
