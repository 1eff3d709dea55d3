/*
 * Tests the init path of the example app with a licence key that is refused. The key reaches the
 * tests through the ExampleRun.ARGS system property, set once before the class and cleared after.
 * The first test reads the lines the init job prints; the second shows that initialize with no
 * license() clears the stored key; the third shows a refused licence grants no feature and reports
 * only features checked with checkLicenseStatus.
 */
package example

import androidx.preference.PreferenceManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class InitJobTest {
    /**
     * This is the ExampleApp named in Config; its packageName appears in the expected status line.
     */
    private val app = RuntimeEnvironment.getApplication() as ExampleApp

    @Test
    fun initPrintsTheRefusedLicenceAndTheStubService() {
        val out = ByteArrayOutputStream()
        val stdout = System.out
        // Autoflush buffer, so every printed line is there when it is read.
        System.setOut(PrintStream(out, true))
        try {
            Jobs.run("init", "OCR")
        } finally {
            // Restored in finally, even if the job throws.
            System.setOut(stdout)
        }
        val lines = out.toString().lines()
        // Lines are checked by position, so the job's print order is part of the expectation.
        assertEquals("licence valid: false", lines[0])
        assertEquals("licence status: License is not valid for ${app.packageName}", lines[1])
        assertEquals("SDK initialized: true", lines[2])
        assertEquals("OCR granted: false", lines[3])
        // Only the prefix is fixed; passing the line as the message shows it in full on failure.
        assertTrue(lines[4], lines[4].startsWith("barcode detector: Stub"))
    }

    @Test
    fun aKeyIsOnlyUsedByTheInitializerItWasGivenTo() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        // The key is already stored before this test initializes anything.
        assertEquals(KEY, preferences.getString("GALLERO_SDK_LICENSE_KEY", null))

        // No license() call here, so the stored key is removed and the status reports that none
        // was given.
        val status = GalleroSDKInitializer().initialize(app)

        assertNull(preferences.getString("GALLERO_SDK_LICENSE_KEY", null))
        assertFalse(status.isValid)
        assertEquals("No license key was given", status.licenseStatusMessage)
    }

    @Test
    fun theRefusedLicenceGrantsNoFeatureAndReportsEachAskedFor() {
        val refused = mutableListOf<SdkFeature>()
        // The handler collects each feature for which the refused licence is asked.
        GalleroSDKInitializer().license(app, KEY).licenceErrorHandler { _, feature -> refused += feature }.initialize(app)
        val sapManager = GalleroSDK(app).sdkComponent.sapManager()

        // Silent checks grant nothing, and the next line shows they report nothing.
        assertTrue(SdkFeature.values().none { sapManager.checkLicenseStatusSilently(it) })
        assertTrue(refused.isEmpty())
        // A non-silent check adds exactly that feature to the refused list.
        assertFalse(sapManager.checkLicenseStatus(SdkFeature.Barcode))
        assertEquals(listOf(SdkFeature.Barcode), refused)
    }

    companion object {
        private const val KEY = "A-KEY-OF-THE-APP"

        @BeforeClass
        @JvmStatic
        fun giveKey() {
            // Three newline-separated fields, with the key last.
            System.setProperty(ExampleRun.ARGS, "init\n\n$KEY")
        }

        /**
         * Cleared once after all tests, so later classes do not see the key.
         */
        @AfterClass
        @JvmStatic
        fun forgetKey() {
            System.clearProperty(ExampleRun.ARGS)
        }
    }
}
