package io.gallero.sdk.ui.view.mrz

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import example.ExampleApp
import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrzscanner.DefaultMRZScanner
import io.gallero.sdk.recognisers.TextImages
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.CameraFilm
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import io.gallero.sdk.ui.view.runUntilFinished
import io.gallero.sdk.ui.view.runsOver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The MRZ screen as an app starts it: behind the licence check its view model runs over a
 * [DefaultMRZScanner]; without it the graph's scanner refuses and the screen says so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class MRZScannerActivityTest {

    @get:Rule
    val camera = CameraFilm()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private val passport = arrayOf("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<", "L898902C36UTO7408122F1204159ZE184226B<<<<<10")

    @Test
    fun readsTheZoneTheCameraFilmsAndReturnsIt() {
        val result = scan()
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("L898902C3", result.result!!.document!!.fieldByTypeName("DocumentNumber")!!.value!!.text)
    }

    @Test
    fun withTheRefusedLicenceTheScreenReturnsLicenceInvalid() {
        val result = scan(licensed = false)
        assertEquals(501, result.resultCode)
        assertTrue(result.isLicenseInvalid)
        assertNull(result.result)
    }

    @Test
    fun aReadingIsAcceptedOnlyWhenItMatchesAnEarlierOne() {
        val scanner = DefaultMRZScanner()
        val first = scanner.recognizeMRZBitmap(TextImages.bitmap(TextImages.image(*passport)), 0)!!
        val other = scanner.recognizeMRZBitmap(TextImages.bitmap(TextImages.image(
            "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<", "D231458907UTO7408122F1204159<<<<<<<<<<<<<<06")), 0)!!
        val viewModel = MrzCameraViewModel(scanner, MrzScanningSession())
        // one reading alone, then one that differs from it: nothing is returned
        assertNull(push(viewModel, first))
        assertNull(push(viewModel, other))
        // a reading equal to an earlier one is returned, and the camera stops
        assertEquals(first, (push(viewModel, first) as MrzNavigationEvent.MrzScanned).mrzGenericDocument)
        assertTrue(viewModel.stopNewFrames.value)
    }

    private fun push(viewModel: MrzCameraViewModel, reading: MRZGenericDocument): Event? {
        viewModel.mrzCodeScanned(FrameHandlerResult.Success(reading))
        ShadowLooper.idleMainLooper()
        return runBlocking { withTimeoutOrNull(200) { viewModel.navEvents.first() } }
    }

    private fun scan(licensed: Boolean = true): MRZScannerActivity.Result {
        camera.film(TextImages.image(*passport))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = MRZScannerActivity.ResultContract().createIntent(app, MRZScannerConfiguration())
        val controller = Robolectric.buildActivity(MRZScannerActivity::class.java, intent)
        // behind the licence check: the screen's view model runs over the scanner itself
        if (licensed) controller.runsOver { MrzCameraViewModel(DefaultMRZScanner(), MrzScanningSession()) }
        // each frame is read by OCR, which takes seconds on a loaded machine
        return runUntilFinished(controller.setup().get(), MRZScannerActivity.ResultContract())
    }
}
