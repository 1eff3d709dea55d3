/*
 * Applies each filter family of ImageProcessor to known pixels and checks the colours that come
 * out. It also runs DraftPageProcessor from start to end on a synthetic page. The filter checks
 * share a 40×20 two-tone bitmap and sample one pixel from each half. The draft-page test stores a
 * page on a dark background, lets the processor detect and crop it, applies binarisation and
 * inspects the stored document image.
 */
package io.gallero.imaging

import android.graphics.Bitmap
import android.app.Application
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import io.gallero.imagefilters.BrightnessFilter
import io.gallero.imagefilters.ColorDocumentFilter
import io.gallero.imagefilters.ContrastFilter
import io.gallero.imagefilters.GalleroBinarizationFilter
import io.gallero.imagefilters.GrayscaleFilter
import io.gallero.imagefilters.LegacyFilter
import io.gallero.imagefilters.ParametricFilter
import io.gallero.imagefilters.WhiteBlackPointFilter
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.DraftPageStorage
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageFiltersTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * One processor is shared by the filter checks. Each applyFilter call returns a new bitmap, so
     * the shared source bitmap is not changed.
     */
    private val processor = ImageProcessor()

    /** Left half a muted blue-gray (100, 110, 140), right half a lighter one (140, 150, 160). */
    private val source: Bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply {
        for (y in 0 until 20) for (x in 0 until 40) {
            setPixel(x, y, if (x < 20) Color.rgb(100, 110, 140) else Color.rgb(140, 150, 160))
        }
    }

    /**
     * Samples (5, 10) in the left half and (35, 10) in the right half, one pixel from each tone.
     */
    private fun apply(filter: ParametricFilter): Pair<Int, Int> =
            processor.applyFilter(source, filter).let { it.getPixel(5, 10) to it.getPixel(35, 10) }

    @Test
    fun eachFilterFamilyChangesThePixelsItShould() {
        // 0.2 × 255 = 51 is added to each channel: 100→151, 110→161 and 140→191.
        apply(BrightnessFilter(0.2)).first.let { assertEquals(Color.rgb(151, 161, 191), it) }
        // The expected values equal each channel's distance from 128 doubled: 100 → 128 − 2·28 =
        // 72, 110 → 92 and 140 → 152.
        apply(ContrastFilter(1.0)).first.let { assertEquals(Color.rgb(72, 92, 152), it) }
        // Black point 100 and white point 200 map x to (x − 100)/100·255 on the right half:
        // 140→102, 150→127.5, which rounds to 128, and 160→153.
        apply(WhiteBlackPointFilter(100 / 255.0, 200 / 255.0)).second.let { assertEquals(Color.rgb(102, 128, 153), it) }

        // grayscale: gray, stretched between the darkest and the lightest part
        val (darkGray, lightGray) = apply(GrayscaleFilter(0.0, 0.0, 0.0))
        // With equal R, G and B, the pixel is gray.
        assertTrue(Color.red(darkGray) == Color.green(darkGray) && Color.green(darkGray) == Color.blue(darkGray))
        assertEquals(0, Color.red(darkGray))
        assertEquals(255, Color.red(lightGray))

        // colour document: stretched the same way, colours kept
        val (darkColor, _) = apply(ColorDocumentFilter(0.0, 0.0, 0.0))
        assertTrue(Color.blue(darkColor) > Color.red(darkColor))

        // binarisation: black and white only
        val text = TestImages.bitmap(TestImages.text(listOf("Binary")))
        // The new binarisation filter and the legacy black-and-white code must both give strictly
        // two-level output.
        for (filter in listOf(GalleroBinarizationFilter(), LegacyFilter(ImageFilterType.BLACK_AND_WHITE.code!!))) {
            val binary = processor.applyFilter(text, filter)
            // Sampling every third pixel in both directions keeps the set small but still covers
            // text and background.
            val values = (0 until binary.width step 3).flatMap { x -> (0 until binary.height step 3).map { y -> binary.getPixel(x, y) } }.toSet()
            // Both colours must be present, and no other colour may appear.
            assertEquals(setOf(Color.BLACK, Color.WHITE), values)
        }
    }

    @Test
    fun theDraftPageProcessorFiltersTheDocumentCutFromTheOriginal() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val fileIO = DefaultFileIOProcessor(app)
        // PageStorageSettings is default everywhere. The storage object is passed twice below, in
        // two different roles.
        val storage = DraftPageStorage(folder.newFolder("pages"), PageStorageSettings())
        val detector = ContourDetector(ContourDetector.Type.EDGE_BASED)
        val pageFileStorage = DraftPageFileStorage(DraftPageStorageProcessor(detector, storage, storage, PageStorageSettings(),
                ImageFileIOProcessor(fileIO)), storage, fileIO)
        // The page image has the same geometry as in ContourDetectorTest, so the crop should be
        // about 500×420.
        val page = Page(pageFileStorage.add(TestImages.pageOnDark(800, 600, intArrayOf(150, 100, 650, 520))))

        // applyFilter detects the page's polygon on the original, cuts the document out and then
        // filters it.
        val filtered = DraftPageProcessor(fileIO, pageFileStorage, detector).applyFilter(page, GalleroBinarizationFilter())

        // The page's polygon is a quadrilateral.
        assertEquals(4, filtered.polygon.size)
        val document = pageFileStorage.getImage(page.pageId, PageFileStorage.PageFileType.DOCUMENT)!!
        // A tolerance of 12 pixels allows for imprecise edge detection.
        assertEquals(500.0, document.width.toDouble(), 12.0)
        assertEquals(420.0, document.height.toDouble(), 12.0)
        // the page's white and its dark lines, without the dark background around it
        assertEquals(Color.WHITE, document.getPixel(document.width - 20, 20) or 0x000f0f0f)
        // A red value below 64 marks a dark pixel there, inside the page content.
        assertTrue(Color.red(document.getPixel(60, 43)) < 64)
    }
}
