/*
 * Each call crops to the finder, downscales to ocrResolutionLimit and joins the lines with spaces.
 * Empty text is never accumulated or validated, and no lines give a confidence of 0.
 */
package recognisers

import android.graphics.Rect
import io.gallero.sdk.generictext.DefaultGenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the SDK native library's text line recognizer (the natives of
 * [DefaultGenericTextRecognizer]): reads the frame's text inside the finder, keeps the allowed symbols
 * and tells whether enough of the last accumulated frames read the same text.
 */
@Implements(DefaultGenericTextRecognizer::class)
open class ShadowDefaultGenericTextRecognizer {
    private val accumulator = FrameAccumulator<String>()

    @Implementation
    protected fun ctor(): Long = 1L

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun recognize(
        nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?, allowedSymbols: String,
        ocrResolutionLimit: Int, minEqualFrameCount: Int, maxAccumulatedFrameCount: Int
    ): GenericTextRecognitionResult {
        val lines = TextReader.read(TextReader.frame(nv21, width, height, orientation, finderRect).limit(ocrResolutionLimit))
        val text = lines.joinToString(" ") { it.text }.filter { allowedSymbols.isEmpty() || it in allowedSymbols || it == ' ' }.trim()
        val words = lines.flatMap { it.words }.map { GenericTextRecognitionResult.WordBox(it.text, it.box, it.confidence) }
        val confidence = lines.map { it.confidence }.average().takeUnless { it.isNaN() } ?: 0.0
        val equalFrames = if (text.isEmpty()) 0 else accumulator.add(text, maxAccumulatedFrameCount)
        return GenericTextRecognitionResult(text, words, confidence, equalFrames >= minEqualFrameCount && text.isNotEmpty())
    }
}
