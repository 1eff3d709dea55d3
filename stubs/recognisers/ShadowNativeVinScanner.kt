/*
 * Frames are cropped to the finder and downscaled to the configured limit. Every VIN found is
 * accumulated even when its check digit fails, and its confidence comes from the first line
 * containing it, else 0.
 */
package recognisers

import android.graphics.Rect
import io.gallero.vin.NativeVinScanResult
import io.gallero.vin.NativeVinScanner
import io.gallero.vin.NativeVinScannerConfig
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the SDK native library's VIN scanner (the natives of [NativeVinScanner]): reads the
 * frame's text, takes the first 17-character VIN on it and validates it by its ISO 3779 check digit
 * and by the configured number of equal frames among the last accumulated ones.
 */
@Implements(NativeVinScanner::class)
open class ShadowNativeVinScanner {
    private val accumulator = FrameAccumulator<String>()
    private var config = NativeVinScannerConfig(
        NativeVinScanner.DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT,
        NativeVinScanner.DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT,
        NativeVinScanner.DEFAULT_OCR_RESOLUTION_LIMIT
    )

    @Implementation
    protected fun nativeCtor(): Long = 1L

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun jniSetConfiguration(recognizerPtr: Long, config: NativeVinScannerConfig) {
        this.config = config
    }

    @Implementation
    protected fun jniScanNv21(recognizerPtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): NativeVinScanResult {
        val lines = TextReader.read(TextReader.frame(nv21, width, height, orientation, finderRect).limit(config.ocrResolutionLimit))
        val vin = TextRules.vin(lines.map { it.text }) ?: return NativeVinScanResult("", 0.0, false)
        val equalFrames = accumulator.add(vin, config.maximumNumberOfAccumulatedFrames)
        val confidence = lines.firstOrNull { it.text.uppercase().replace(" ", "").contains(vin) }?.confidence ?: 0.0
        return NativeVinScanResult(vin, confidence, TextRules.vinValid(vin) && equalFrames >= config.minimumNumberOfRequiredFramesWithEqualRecognitionResult)
    }
}
