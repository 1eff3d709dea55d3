/*
 * Runs the barcode job on a QR image written to a temporary file, capturing stdout, and checks
 * that the first printed line reports the licence failure.
 */
package example

import io.gallero.sdk.barcode.BarcodeImages
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class BarcodeJobTest {

    /**
     * TemporaryFolder deletes the image after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun barcodePrintsTheLicenceFailureOfTheGraphsDetector() {
        // The file must exist before the job reads its path.
        val image = BarcodeImages.file(BarcodeImages.qr("https://example.com"), folder.newFile("qr.png"))
        val out = ByteArrayOutputStream()
        val stdout = System.out
        // Autoflush is on, so every println reaches the buffer before it is read.
        System.setOut(PrintStream(out, true))
        try {
            Jobs.run("barcode", image.path)
        } finally {
            // Restores the real stdout even if the job throws.
            System.setOut(stdout)
        }
        // Only the first line is checked; later output may vary.
        assertEquals(
            "barcode detection failed: licence: No license key was given",
            out.toString().lines().first()
        )
    }
}
