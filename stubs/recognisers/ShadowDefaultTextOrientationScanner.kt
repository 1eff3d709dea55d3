/*
 * Each orientation costs a full OCR pass. Words with fewer than two letters or digits don't count,
 * and an orientation with none scores 0.
 */
package recognisers

import android.graphics.Bitmap
import io.gallero.sdk.textorientation.DefaultTextOrientationScanner
import io.gallero.sdk.textorientation.TextOrientation
import io.gallero.sdk.textorientation.TextOrientationResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the SDK native library's text orientation detector (the natives of
 * [DefaultTextOrientationScanner]): reads the image turned back by each of the four orientations and
 * takes the one whose words the OCR reads with the highest mean confidence.
 */
@Implements(DefaultTextOrientationScanner::class)
open class ShadowDefaultTextOrientationScanner {
    private var dataPath: String? = null

    @Implementation
    protected fun ctorNative(ocrDataPath: String): Long = 1L.also { dataPath = ocrDataPath }

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun detect(nativePtr: Long, bitmap: Bitmap): TextOrientationResult {
        val image = TextReader.picture(bitmap, 0)
        return TextOrientation.values().map { orientation ->
            val words = TextReader.read(image.rotate(360 - orientation.degrees), dataPath).flatMap { it.words }
                .filter { word -> word.text.count { it.isLetterOrDigit() } >= 2 }
            TextOrientationResult(orientation, words.map { it.confidence }.average().takeUnless { it.isNaN() } ?: 0.0)
        }.maxBy { it.confidence }
    }
}
