/*
 * Every entry point builds an upright TextReader.Image for the private recognize. That method
 * reads only the last MICR line, files RawString and FontType under Check and the other fields
 * under the type's normalized name, and scales that line's 0–100 confidence to 0–1; a JPEG that
 * cannot be decoded yields null.
 */
package recognisers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import io.gallero.check.CheckRecognizer
import io.gallero.check.entity.RootDocumentType
import io.gallero.check.model.Result
import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.GenericDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the SDK native library's cheque recognizer (the natives of [CheckRecognizer]): reads the
 * image's text and splits its lowest MICR line into the fields of its country ([MicrRules]); no MICR
 * line, no cheque.
 */
@Implements(CheckRecognizer::class)
open class ShadowCheckRecognizer {

    @Implementation
    protected fun ctor(): Long = 1L

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun recognize(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): Result? =
        recognize(TextReader.frame(nv21, width, height, orientation))

    @Implementation
    protected fun recognizeBgr(coreInstancePtr: Long, bgr: ByteArray, width: Int, height: Int, orientation: Int): Result? =
        recognize(TextReader.Image(IntArray(width * height) {
            val b = bgr[3 * it].toInt() and 0xff
            val g = bgr[3 * it + 1].toInt() and 0xff
            val r = bgr[3 * it + 2].toInt() and 0xff
            (0xff shl 24) or (r shl 16) or (g shl 8) or b
        }, width, height).rotate(orientation))

    @Implementation
    protected fun recognizeBitmap(coreInstancePtr: Long, image: Bitmap, orientation: Int): Result? =
        recognize(TextReader.picture(image, orientation))

    @Implementation
    protected fun recognizeJpeg(coreInstancePtr: Long, jpeg: ByteArray, orientation: Int): Result? =
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)?.let { recognizeBitmap(coreInstancePtr, it, orientation) }

    @Implementation
    protected fun recognizeInArea(
        coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int
    ): Result? = recognize(TextReader.frame(nv21, width, height, orientation, Rect(areaLeft, areaTop, areaLeft + areaWidth, areaTop + areaHeight)))

    private fun recognize(image: TextReader.Image): Result? {
        val lines = TextReader.read(image)
        val line = lines.lastOrNull { MicrRules.isMicrLine(it.text) } ?: return null
        val reading = MicrRules.read(line.text)
        val type = RootDocumentType.valueOf(reading.type).type
        val fields = reading.fields.map { (name, value) ->
            val prefix = if (name == "RawString" || name == "FontType") "Check" else type.normalizedType
            Field(Field.Type(name, "$prefix.$name"), Field.OcrValue(value, (line.confidence / 100).toFloat()))
        }
        return Result(GenericDocument(type, fields, confidence = (line.confidence / 100).toFloat()))
    }
}
