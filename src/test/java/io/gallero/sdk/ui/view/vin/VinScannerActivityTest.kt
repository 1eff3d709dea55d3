package io.gallero.sdk.ui.view.vin

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import example.ExampleApp
import io.gallero.sdk.recognisers.TextImages
import io.gallero.sdk.ui.view.CameraFilm
import io.gallero.sdk.ui.view.finderScene
import io.gallero.sdk.ui.view.runUntilFinished
import io.gallero.sdk.ui.view.runsOver
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import io.gallero.sdk.vin.DefaultVinScanner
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

/**
 * The VIN screen as an app starts it: behind the licence check its view model runs over a
 * [DefaultVinScanner]; without it the graph's scanner refuses and the screen says so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class VinScannerActivityTest {

    @get:Rule
    val camera = CameraFilm()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun readsTheVinTheCameraFilmsAndReturnsIt() {
        val result = scan()
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("1M8GDM9AXKP042788", result.result!!.rawText)
        assertTrue(result.result!!.validationSuccessful)
    }

    @Test
    fun withTheRefusedLicenceTheScreenReturnsLicenceInvalid() {
        val result = scan(licensed = false)
        assertEquals(501, result.resultCode)
        assertTrue(result.isLicenseInvalid)
        assertNull(result.result)
    }

    private fun scan(licensed: Boolean = true): VinScannerActivity.Result {
        camera.film(finderScene(TextImages.image("VIN 1M8GDM9AXKP042788")))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = VinScannerActivity.ResultContract().createIntent(app, VinScannerConfiguration())
        val controller = Robolectric.buildActivity(VinScannerActivity::class.java, intent)
        // behind the licence check: the screen's view model runs over the scanner itself
        if (licensed) controller.runsOver { VinScannerViewModel(DefaultVinScanner()) }
        // each frame is read by OCR, which takes seconds on a loaded machine
        return runUntilFinished(controller.setup().get(), VinScannerActivity.ResultContract())
    }
}
