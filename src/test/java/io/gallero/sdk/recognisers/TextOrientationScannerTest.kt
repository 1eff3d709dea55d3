/*
 * Draws a three-line page of proportional text and turns it clockwise with TextImages.turned. It
 * then checks that the text orientation scanner, built over the application's blob manager,
 * reports DEGREES_90 for the turned bitmap.
 */
package io.gallero.sdk.recognisers

import io.gallero.sdk.textorientation.DefaultTextOrientationScanner
import io.gallero.sdk.textorientation.TextOrientation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextOrientationScannerTest {

    @Test
    fun pageTurnedClockwiseIsFoundTurnedBy90Degrees() {
        val page = TextImages.image("The quick brown fox jumps", "over the lazy dog and reads", "the text of this page.", font = "DejaVu Sans")
        // Only the turned copy is scanned; the upright page is never passed to the scanner.
        val result = DefaultTextOrientationScanner(TextImages.blobManager()).detectOrientation(TextImages.bitmap(TextImages.turned(page)))
        assertEquals(TextOrientation.DEGREES_90, result.orientation)
    }
}
