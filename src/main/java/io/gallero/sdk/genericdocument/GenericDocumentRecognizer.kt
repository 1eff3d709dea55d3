/*
 * Contract for identity document recognizers. They scan a camera frame or a bitmap at a given
 * orientation, leave out excluded field types, and clear what earlier frames left behind.
 */
package io.gallero.sdk.genericdocument

import android.graphics.Bitmap

/**
 * Reads the fields of identity documents (German identity card, passport, driver's licence and
 * residence permit) by their printed labels.
 */
interface GenericDocumentRecognizer {
    /** Field types (by name or normalized name) left out of the recognized documents. */
    var excludedFieldTypes: Set<String>

    /** Reads a camera frame (NV21). */
    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): GenericDocumentRecognitionResult

    fun scanBitmap(bitmap: Bitmap, orientation: Int): GenericDocumentRecognitionResult

    /** Forgets what was read from earlier frames. */
    fun clear()
}
