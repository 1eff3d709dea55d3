/*
 * Launches the health insurance card screen under Robolectric on a rendered card, placed in a
 * finder scene at scale 3. The configuration lowers the recognizer's minimum of equal frames to 2.
 * When runsOver supplies a view model built over a DefaultHealthInsuranceCardScanner, the test
 * expects RESULT_OK, status SUCCESS and the surname field. Without it, the test expects code 501,
 * the licence-invalid flag and no result. scan() also checks after setup() that the finder overlay
 * has a rectangle, then waits for the screen to finish.
 */
package io.gallero.sdk.ui.view.hic

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.example.gallero_lib_complete.R
import example.ExampleApp
import io.gallero.ehicscanner.EhicRecognizerParameters
import io.gallero.ehicscanner.model.EhicDetectionStatus
import io.gallero.ehicscanner.model.EhicRecognitionResult.EhicFieldType
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner
import io.gallero.sdk.recognisers.TextImages
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.view.CameraFilm
import io.gallero.sdk.ui.view.finderScene
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
import io.gallero.sdk.ui.view.runUntilFinished
import io.gallero.sdk.ui.view.runsOver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The health insurance card screen as an app starts it: behind the licence check its view model runs
 * over a [DefaultHealthInsuranceCardScanner]; without it the graph's scanner refuses and the screen says so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class HealthInsuranceCardScannerActivityTest {

    @get:Rule
    val camera = CameraFilm()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun readsTheCardTheCameraFilmsAndReturnsIt() {
        val result = scan()
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(EhicDetectionStatus.SUCCESS, result.result!!.status)
        // single() fails the test unless exactly one surname field is returned.
        assertEquals("MUSTERMANN", result.result!!.fields.single { it.type == EhicFieldType.SURNAME }.value)
    }

    @Test
    fun withTheRefusedLicenceTheScreenReturnsLicenceInvalid() {
        val result = scan(licensed = false)
        assertEquals(501, result.resultCode)
        assertTrue(result.isLicenseInvalid)
        assertNull(result.result)
    }

    private fun scan(licensed: Boolean = true): HealthInsuranceCardScannerActivity.Result {
        // Card fields are drawn as numbered text lines; only the status and the surname line are
        // asserted on.
        camera.film(finderScene(TextImages.image("EUROPEAN HEALTH INSURANCE CARD", "3 MUSTERMANN", "4 ERIKA", "5 12/08/1964",
            "6 1234567890", "7 0109 AOK", "8 80276001230000012345", "9 31/12/2030", "DE", font = "DejaVu Sans"), scale = 3))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // two equal frames are enough: the native configuration's recognizer parameters reach the scanner
        val configuration = HealthInsuranceCardScannerConfiguration().apply {
            // Only minEqualFrameCount is set; the other parameters keep their defaults.
            setRecognizerParameters(EhicRecognizerParameters(minEqualFrameCount = 2))
        }
        val intent = HealthInsuranceCardScannerActivity.ResultContract().createIntent(app, configuration)
        val controller = Robolectric.buildActivity(HealthInsuranceCardScannerActivity::class.java, intent)
        // behind the licence check: the screen's view model runs over the scanner itself
        if (licensed) controller.runsOver { HealthInsuranceCardCameraViewModel(DefaultHealthInsuranceCardScanner()) }
        val activity = controller.setup().get()
        // laid out, the screen shows the card's finder, inside which the scanner reads
        assertNotNull(activity.requireViewById<FinderOverlayView>(R.id.finder_overlay).finderRect)
        // each frame is read by OCR, which takes seconds on a loaded machine
        return runUntilFinished(activity, HealthInsuranceCardScannerActivity.ResultContract())
    }
}
