/*
 * Checks that the licence plate scanner, built over the application's blob manager, reads a plate
 * from two equal frames of a larger proportional-font line. It must return the plate without
 * spaces, mark it validated and supply a cropped image.
 */
package io.gallero.sdk.recognisers

import io.gallero.sdk.licenseplate.DefaultLicensePlateScanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicensePlateScannerTest {

    @Test
    fun plateIsReadAndValidatedOnEqualFrames() {
        val scanner = DefaultLicensePlateScanner(TextImages.blobManager())
        // Because two equal frames are required, the first call cannot validate; only the second
        // result is checked.
        scanner.setMinimumNumberOfRequiredFramesWithEqualScanResult(2)
        val frame = TextImages.frame(TextImages.image("B MW 1234", size = 48, font = "DejaVu Sans"))
        scanner.scanNv21(frame.frame, frame.width, frame.height, 0)
        val result = scanner.scanNv21(frame.frame, frame.width, frame.height, 0)
        // The spaces in the drawn "B MW 1234" are gone from the reported plate.
        assertEquals("BMW1234", result.licensePlate)
        assertTrue(result.validationSuccessful)
        assertTrue(result.croppedImage!!.width > 0)
    }
}
