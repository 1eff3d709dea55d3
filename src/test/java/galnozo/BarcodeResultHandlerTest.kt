/*
 * Checks that BarcodeDetectorFrameHandler decodes a single camera frame and passes the result to a
 * registered result handler whose calls are logged in Runtime.calls. A QR code image is turned
 * into NV21 bytes and given to processFrame as a frame. The test then reads the one logged call to
 * check the decoded text and its second argument.
 */
package galnozo

import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.BarcodeImages
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandler
import mono.android.Runtime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BarcodeResultHandlerTest {

    @Test
    fun `barcode frame handler hands the barcodes of each frame to the managed handler`() {
        // Uses the real default detector, so the frame is actually decoded and nothing is stubbed.
        val frameHandler = BarcodeDetectorFrameHandler(DefaultGalleroBarcodeDetector())
        val resultHandler = BarcodeScannerViewExtensions_BarcodeResultHandler()
        // The handler has to be registered before processFrame, or the result has nowhere to go.
        frameHandler.addResultHandler(resultHandler)
        // rows is the QR image as rows of pixels. rows[0].size is its width and rows.size is its
        // height.
        val rows = BarcodeImages.qr("https://example.com/gallero")

        // Only the NV21 bytes, width and height are meaningful here. The remaining arguments are
        // zero or null.
        val consumed = frameHandler.processFrame(FrameHandler.Frame(BarcodeImages.nv21(rows), rows[0].size, rows.size, 0, null, null, 0, 0))

        // processFrame returns false, so the frame is not marked as consumed even though a barcode
        // was found.
        assertFalse(consumed)
        // single fails if the handler was called zero times or more than once for this one frame.
        val call = Runtime.calls.single { it.peer === resultHandler }
        assertEquals("n_handleResult", call.method)
        assertEquals("https://example.com/gallero", (call.args[0] as BarcodeScanningResult).barcodeItems.single().text)
        // The second argument of handleResult is null for a frame-based result.
        assertNull(call.args[1])
    }
}
