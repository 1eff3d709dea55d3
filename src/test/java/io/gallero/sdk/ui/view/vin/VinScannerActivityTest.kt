package io.gallero.sdk.ui.view.vin

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import example.ExampleApp
import io.gallero.sdk.recognisers.TextImages
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import io.gallero.sdk.vin.DefaultVinScanner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * The VIN screen as an app starts it: behind the licence check its view model runs over a
 * [DefaultVinScanner]; without it the graph's scanner refuses and the screen says so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class VinScannerActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        System.clearProperty("camera.image")
    }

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
        val file = folder.newFile("vin.png")
        ImageIO.write(TextImages.image("VIN 1M8GDM9AXKP042788"), "png", file)
        System.setProperty("camera.image", file.path)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = VinScannerActivity.ResultContract().createIntent(app, VinScannerConfiguration())
        val controller = Robolectric.buildActivity(VinScannerActivity::class.java, intent)
        if (licensed) {
            // behind the licence check: the screen's view model runs over the scanner itself
            ViewModelProvider(controller.get().viewModelStore, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    VinScannerViewModel(DefaultVinScanner()) as T
            })[VinScannerViewModel::class.java]
        }
        val activity = controller.setup().get()
        // each frame is read by OCR, which takes seconds on a loaded machine
        val end = System.currentTimeMillis() + 150_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()
        val shadow = shadowOf(activity)
        return VinScannerActivity.ResultContract().parseResult(shadow.resultCode, shadow.resultIntent)
    }
}
