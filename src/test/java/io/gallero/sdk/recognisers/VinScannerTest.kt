/*
 * Drives VIN scanners through VinScannerFrameHandler the way a camera would: one frame per
 * processFrame call, collecting every result the handler reports. A DefaultVinScanner reports a
 * success for each frame, validated only once the configured number of equal frames has been
 * reached. A VIN with a wrong check digit is read but never validated. StubVinScanner reports a
 * Failure for every frame.
 */
package io.gallero.sdk.recognisers

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.vin.DefaultVinScanner
import io.gallero.sdk.vin.StubVinScanner
import io.gallero.sdk.vin.VinScanResult
import io.gallero.sdk.vin.VinScanner
import io.gallero.sdk.vin.VinScannerFrameHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VinScannerTest {

    /** The results of the frame handler of [scanner] for [frames] frames of [vin]. */
    private fun scan(scanner: VinScanner, vin: String, frames: Int): List<FrameHandlerResult<VinScanResult, SdkLicenseError>> {
        val results = mutableListOf<FrameHandlerResult<VinScanResult, SdkLicenseError>>()
        val frameHandler = VinScannerFrameHandler(scanner)
        // Each reported result is appended, so the list holds one entry for every frame that
        // produced a report.
        frameHandler.addResultHandler { results += it; false }
        val frame = TextImages.frame(TextImages.image("VIN $vin"))
        repeat(frames) { frameHandler.processFrame(frame) }
        return results
    }

    /**
     * Casts to Success; a Failure here throws ClassCastException and so fails the test.
     */
    private fun FrameHandlerResult<VinScanResult, SdkLicenseError>.value() = (this as FrameHandlerResult.Success).value

    @Test
    fun vinIsValidatedOnceTheConfiguredNumberOfFramesAgree() {
        val scanner = DefaultVinScanner().apply { minimumNumberOfRequiredFramesWithEqualRecognitionResult = 3 }
        val results = scan(scanner, "1M8GDM9AXKP042788", 3).map { it.value() }
        assertEquals("1M8GDM9AXKP042788", results.last().rawText)
        // With three equal frames required, the first two reports are not validated and the third
        // one is.
        assertEquals(listOf(false, false, true), results.map { it.validationSuccessful })
    }

    @Test
    fun wrongCheckDigitFailsValidation() {
        // With default settings, the ninth character (the check digit) is 1 where this VIN needs
        // X. The text is still read, but no frame validates.
        val results = scan(DefaultVinScanner(), "1M8GDM9A1KP042788", 3).map { it.value() }
        assertEquals("1M8GDM9A1KP042788", results.last().rawText)
        assertFalse(results.any { it.validationSuccessful })
    }

    @Test
    fun withoutLicenceEachFrameReportsTheLicenceError() {
        val results = scan(StubVinScanner(), "1M8GDM9AXKP042788", 2)
        // Exactly one report comes per frame, and both are failures.
        assertEquals(2, results.size)
        assertTrue(results.all { it is FrameHandlerResult.Failure })
    }
}
