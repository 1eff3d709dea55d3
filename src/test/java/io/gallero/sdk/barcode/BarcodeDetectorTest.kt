/*
 * Checks the barcode detector end to end: decoding from bitmaps, from single NV21 frames through a
 * BarcodeDetectorFrameHandler, and from a running camera view. frameResults wires a fresh frame
 * handler to the detector with an optional filter and collects every result emitted for one
 * synthetic frame. items then unpacks the single success. Several tests reassign detector.config
 * between calls on the same detector, so each detection uses the configuration set just before it.
 * The camera test puts a PNG path in the camera.image system property, and tearDown clears it
 * after every test.
 */
package io.gallero.sdk.barcode

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import io.gallero.barcodescanner.entity.SEPA
import io.gallero.sap.SapManager
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BarcodeDetectorTest {

    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() {
        System.clearProperty("camera.image")
    }

    /**
     * An EAN-13 followed by a 2-digit add-on, shared by the tests that compare text with and
     * without the extension.
     */
    private val ean13WithAddOn = BarcodeImages.ean13("4006381333931", "12")

    /** The results of a frame handler over [detector] with [filter] for one frame of [rows]. */
    private fun frameResults(
        detector: GalleroBarcodeDetector,
        rows: Array<BooleanArray>,
        filter: IBarcodeFilter? = null
    ): List<FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>> {
        val results = mutableListOf<FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>>()
        val frameHandler = BarcodeDetectorFrameHandler(detector)
        frameHandler.barcodeFilter = filter
        // The handler only appends. Each frameResults call builds a new handler and a new list, so
        // results never mix between frames.
        frameHandler.addResultHandler { results += it; false }
        // Width and height come from the pixel rows, and the byte array follows the NV21 layout
        // those sizes imply.
        frameHandler.processFrame(FrameHandler.Frame(BarcodeImages.nv21(rows), rows[0].size, rows.size, 0, null, null, 0, 0))
        return results
    }

    /**
     * single() fails unless the frame produced exactly one result, and the cast fails on a
     * Failure, so an error result surfaces here as a ClassCastException.
     */
    private fun List<FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>>.items() =
        (single() as FrameHandlerResult.Success).value.barcodeItems

    @Test
    fun qrAndEan13AreDetectedFromImages() {
        val detector = DefaultGalleroBarcodeDetector()
        val qr = detector.detectFromBitmap(BarcodeImages.bitmap(BarcodeImages.qr("https://example.com/gallero"))).barcodeItems.single()
        assertEquals(BarcodeFormat.QR_CODE, qr.barcodeFormat)
        assertEquals("https://example.com/gallero", qr.text)
        // A QR code has three finder patterns, so at least three points are expected.
        assertTrue(qr.resultPoints.size >= 3)

        val ean = detector.detectFromBitmap(BarcodeImages.bitmap(ean13WithAddOn)).barcodeItems.single()
        assertEquals(BarcodeFormat.EAN_13, ean.barcodeFormat)
        assertEquals("4006381333931", ean.text)
        // textWithExtension is the main text with the add-on digits appended: "4006381333931" +
        // "12".
        assertEquals("400638133393112", ean.textWithExtension)
    }

    @Test
    fun extensionFiltersKeepTheEan13WithOrWithoutItsAddOn() {
        val detector = DefaultGalleroBarcodeDetector()
        val plain = BarcodeImages.ean13("4006381333931")
        assertEquals(1, frameResults(detector, ean13WithAddOn, BarcodeExtensionsFilter()).items().size)
        assertEquals(0, frameResults(detector, plain, BarcodeExtensionsFilter()).items().size)
        assertEquals(0, frameResults(detector, ean13WithAddOn, BarcodeEanUpcNoExtensionsFilter()).items().size)
        assertEquals(1, frameResults(detector, plain, BarcodeEanUpcNoExtensionsFilter()).items().size)
        // The pattern must match the whole text. "4006" plus 8 digits is 12 characters and rejects
        // the 13-digit code, while "4006" plus 9 digits accepts it.
        assertEquals(0, frameResults(detector, plain, BarcodeRegexFilter("4006\\d{8}")).items().size)
        assertEquals(1, frameResults(detector, plain, BarcodeRegexFilter("4006\\d{9}")).items().size)
    }

    @Test
    fun frameHandlerDetectsOnTheCamerasFrames() {
        System.setProperty("camera.image", BarcodeImages.file(BarcodeImages.qr("frame 42"), folder.newFile("qr.png")).path)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cameraView = GalleroCameraContainerView(activity)
        activity.setContentView(cameraView)
        val results = mutableListOf<BarcodeScanningResult>()
        cameraView.addFrameHandler(BarcodeDetectorFrameHandler(DefaultGalleroBarcodeDetector()).apply {
            addResultHandler { result -> (result as? FrameHandlerResult.Success)?.let { results += it.value }; false }
        })
        cameraView.onResume()
        // Up to 50 rounds, each advancing the main looper by 100 ms and leaving 20 ms of real time
        // for background work. Once a result with items has arrived, the remaining rounds do
        // nothing, so the wait ends early.
        repeat(50) {
            if (results.none { it.barcodeItems.isNotEmpty() }) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(20)
            }
        }
        cameraView.onPause()
        // first throws NoSuchElementException if no frame was decoded within the 50 rounds.
        assertEquals("frame 42", results.first { it.barcodeItems.isNotEmpty() }.barcodeItems.single().text)
    }

    @Test
    fun textLengthBoundsAndCheckDigitsFollowTheAdditionalConfig() {
        val detector = DefaultGalleroBarcodeDetector()
        val bitmap = BarcodeImages.bitmap(BarcodeImages.ean13("4006381333931"))
        fun textWith(additionalConfig: BarcodeScannerAdditionalConfig): String? {
            // The whole config is replaced each time, and only the additional settings differ from
            // the defaults.
            detector.config = BarcodeScannerConfig(additionalConfig = additionalConfig)
            return detector.detectFromBitmap(bitmap).barcodeItems.singleOrNull()?.text
        }
        assertEquals("4006381333931", textWith(BarcodeScannerAdditionalConfig(minimumTextLength = 13, maximumTextLength = 13)))
        assertEquals(null, textWith(BarcodeScannerAdditionalConfig(minimumTextLength = 14)))
        assertEquals(null, textWith(BarcodeScannerAdditionalConfig(maximumTextLength = 12)))
        // Stripping the check digit leaves 12 digits, which now fits the upper bound of 12 that
        // rejected the full text above.
        assertEquals("400638133393", textWith(BarcodeScannerAdditionalConfig(stripCheckDigits = true, maximumTextLength = 12)))
    }

    @Test
    fun gs1TextFollowsTheGs1Handling() {
        val detector = DefaultGalleroBarcodeDetector()
        fun textWith(handling: Gs1Handling, gtin: String): String? {
            detector.config = BarcodeScannerConfig(additionalConfig = BarcodeScannerAdditionalConfig(gs1HandlingMode = handling))
            // The leading FNC1 marks a GS1 code. The lot "ABC123" is variable-length, so a second
            // FNC1 ends it before the date field.
            val rows = BarcodeImages.code128("\u00f101${gtin}10ABC123\u00f117250101")
            return detector.detectFromBitmap(BarcodeImages.bitmap(rows)).barcodeItems.singleOrNull()?.text
        }
        // NONE and VALIDATE return the raw element string, with a separator character where the
        // inner FNC1 stood. PARSE instead puts each application identifier in parentheses.
        assertEquals("010952123454321310ABC123\u001d17250101", textWith(Gs1Handling.NONE, "09521234543213"))
        assertEquals("(01)09521234543213(10)ABC123(17)250101", textWith(Gs1Handling.PARSE, "09521234543213"))
        assertEquals("010952123454321310ABC123\u001d17250101", textWith(Gs1Handling.VALIDATE, "09521234543213"))
        // Changing the GTIN's last digit breaks its check digit, so VALIDATE drops the barcode.
        assertEquals(null, textWith(Gs1Handling.VALIDATE, "09521234543214"))
    }

    @Test
    fun acceptedDocumentIsParsedFromTheBarcodesText() {
        val sepa = "BCD\n002\n1\nSCT\nBFSWDE33BER\nWikimedia Foerdergesellschaft\nDE33100205000001194700\nEUR123.45\n\n\nSpende"
        val detector = DefaultGalleroBarcodeDetector()
        // With SEPA accepted, the item carries the parsed document in formattedResult, which the
        // SEPA wrapper reads below.
        detector.config = BarcodeScannerConfig(acceptedDocumentFormats = listOf(BarcodeDocumentFormat.SEPA))
        val item = detector.detectFromBitmap(BarcodeImages.bitmap(BarcodeImages.qr(sepa))).barcodeItems.single()
        assertEquals("DE33100205000001194700", SEPA(item.formattedResult!!).receiverIBAN.text)
    }

    @Test
    fun withoutLicenceEachFrameReportsTheLicenceError() {
        val stub = StubGalleroBarcodeDetector(SapManager(ApplicationProvider.getApplicationContext()))
        val result = frameResults(stub, BarcodeImages.qr("x")).single()
        // The stub detector reports a failure with a non-null error for the frame, not a success.
        assertNotNull((result as FrameHandlerResult.Failure).error)
    }
}
