/*
 * A recognizer that rejects every scan with SdkLicenseError. Its excluded types can still be set
 * and clear does nothing, so code can hold and configure it like a working recognizer.
 */
package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import io.gallero.sdk.SdkLicenseError

/**
 * The generic document recognizer of an SDK without a valid licence for identity documents: every
 * scan throws [SdkLicenseError].
 */
class StubGenericDocumentRecognizer : GenericDocumentRecognizer {
    override var excludedFieldTypes: Set<String> = setOf()

    override fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): GenericDocumentRecognitionResult =
        throw SdkLicenseError()

    override fun scanBitmap(bitmap: Bitmap, orientation: Int): GenericDocumentRecognitionResult = throw SdkLicenseError()

    override fun clear() {}
}
