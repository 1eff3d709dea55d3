package io.gallero.sdk.ui_v2

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import example.ExampleApp
import io.gallero.sdk.barcode.BarcodeImages
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The Compose barcode scanner as an app starts it: through its ResultContract, in the app whose licence is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class BarcodeScannerActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() {
        System.clearProperty("camera.image")
    }

    @Test
    fun theRefusedLicenceEndsTheScreenWithLicenseInvalid() {
        System.setProperty("camera.image", BarcodeImages.file(BarcodeImages.qr("v2"), folder.newFile("qr.png")).path)
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val contract = BarcodeScannerActivity.ResultContract()
        val controller = Robolectric.buildActivity(
            BarcodeScannerActivity::class.java, contract.createIntent(app, BarcodeScannerConfiguration())
        ).setup()
        val activity = controller.get()
        repeat(50) {
            if (!activity.isFinishing) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(20)
            }
        }
        val result = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        assertTrue(result.isLicenseInvalid)
        assertNull(result.result)
        controller.pause().stop().destroy()
        // Compose's main dispatcher waits for its queued dispatch; a test after this one would
        // find it dropped with the looper's queue.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // how a screen that ended at creation, the SDK not initialised, reads to the caller
        val notInitialized = contract.parseResult(
            Activity.RESULT_CANCELED, Intent().putExtra(BaseActivity.SDK_IS_NOT_INITIALIZED_EXTRA, true)
        )
        assertTrue(notInitialized.sdkIsNotInitialized)
        assertFalse(notInitialized.isLicenseInvalid)
    }
}
