/*
 * Confidence is the mean over the lines whose text, without spaces, is one of the MRZ lines.
 * Fields without a check digit are left out of both counts given to MRZGenericDocument.
 */
package recognisers

import android.graphics.Bitmap
import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.mrzscanner.DefaultMRZScanner
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the SDK native library's MRZ scanner (the natives of [DefaultMRZScanner]): reads the
 * image's text and parses its machine readable zone with [MrzRules], counting the check digits that
 * match.
 */
@Implements(DefaultMRZScanner::class)
open class ShadowDefaultMRZScanner {

    @Implementation
    protected fun ctor(): Long = 1L

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun recognize(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): MRZGenericDocument? =
        recognize(TextReader.frame(nv21, width, height, orientation))

    @Implementation
    protected fun recognizeBitmap(nativePtr: Long, bitmap: Bitmap, orientation: Int): MRZGenericDocument? =
        recognize(TextReader.picture(bitmap, orientation))

    private fun recognize(image: TextReader.Image): MRZGenericDocument? {
        val lines = TextReader.read(image)
        val reading = MrzRules.read(lines.map { it.text }) ?: return null
        val confidence = lines.filter { line -> line.text.replace(" ", "") in reading.lines }.map { it.confidence }.average()
        val type = GenericDocument.Type("MRZ", "MRZ", "MRZ")
        val fields = reading.fields.map { Field(Field.Type(it.name, "MRZ.${it.name}"), Field.OcrValue(it.value, (confidence / 100).toFloat())) }
        val checkDigits = reading.fields.mapNotNull { it.checkDigitValid }
        return MRZGenericDocument(
            GenericDocument(type, fields, confidence = (confidence / 100).toFloat()),
            checkDigits.size,
            checkDigits.count { it }
        )
    }
}
