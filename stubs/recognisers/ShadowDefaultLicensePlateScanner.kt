/*
 * Each scan reads the finder area and returns an empty, unvalidated result when no line forms a
 * plate. Otherwise it adds the plate to the accumulator, which cleanQueue empties; scanStrategy is
 * ignored.
 */
package recognisers

import android.graphics.Rect
import io.gallero.sdk.licenseplate.DefaultLicensePlateScanner
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the SDK native library's licence plate scanner (the natives of
 * [DefaultLicensePlateScanner]): reads the frame's text and takes the line shaped like a plate
 * ([TextRules.licensePlate]); both scan strategies read the same way. A plate is validated once enough
 * of the last accumulated frames read it the same.
 */
@Implements(DefaultLicensePlateScanner::class)
open class ShadowDefaultLicensePlateScanner {
    private val accumulator = FrameAccumulator<String>()
    private var dataPath: String? = null

    @Implementation
    protected fun ctorNative(ocrDataPath: String): Long = 1L.also { dataPath = ocrDataPath }

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun cleanQueue(nativePtr: Long) = accumulator.clear()

    @Implementation
    protected fun scan(
        nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?, scanStrategy: Int,
        minEqualFrameCount: Int, maxAccumulatedFrameCount: Int, provideCroppedImage: Boolean
    ): LicensePlateScanResult {
        val image = TextReader.frame(nv21, width, height, orientation, finderRect)
        val lines = TextReader.read(image, dataPath)
        val plate = TextRules.licensePlate(lines.map { it.text }) ?: return LicensePlateScanResult("", "", 0.0, false)
        val line = lines.first { TextRules.licensePlate(listOf(it.text)) == plate }
        val equalFrames = accumulator.add(plate, maxAccumulatedFrameCount)
        return LicensePlateScanResult(
            plate, line.text, line.confidence, equalFrames >= minEqualFrameCount,
            if (provideCroppedImage) image.crop(line.box).bitmap() else null
        )
    }
}
