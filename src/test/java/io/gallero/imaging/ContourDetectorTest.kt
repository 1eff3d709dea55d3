/*
 * Runs the edge-based ContourDetector on a synthetic light page drawn on a dark background. It
 * checks that the detected polygon matches the page's rectangle to within 12 pixels at every
 * corner.
 */
package io.gallero.imaging

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContourDetectorTest {

    @Test
    fun detectsThePageOnADarkBackground() {
        val detector = ContourDetector(ContourDetector.Type.EDGE_BASED)
        // An 800×600 image with the page spanning x 150–650 and y 100–520.
        detector.setImage(TestImages.pageOnDark(800, 600, intArrayOf(150, 100, 650, 520)))

        // detect() may return null. The !! makes a missing result fail the test.
        val result = detector.detect()!!

        assertEquals(DetectionStatus.OK, result.status)
        // The corners are expected clockwise from top-left. zip pairs them with the polygon by
        // index, so a polygon in a different order fails.
        val expected = listOf(150 to 100, 650 to 100, 650 to 520, 150 to 520)
        result.polygon.zip(expected).forEach { (point, corner) ->
            assertEquals(corner.first.toDouble(), point.x.toDouble(), 12.0)
            assertEquals(corner.second.toDouble(), point.y.toDouble(), 12.0)
        }
        // After detect, the detector's polygonF must equal the polygonF in the returned result.
        assertEquals(result.polygonF, detector.polygonF)
    }
}
