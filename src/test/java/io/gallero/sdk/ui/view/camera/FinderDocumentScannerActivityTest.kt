/*
 * Runs the finder document scanner activity under Robolectric, launched through its ResultContract
 * as an app would launch it. The first test writes a synthetic page on a dark background to a PNG
 * and points the camera.image system property at it. It waits for the screen to finish, then
 * checks the returned polygon against the page's corners in normalised coordinates. The second
 * test presses back before any page is found and expects a cancelled result with no payload.
 * start() holds the shared launch steps.
 */
package io.gallero.sdk.ui.view.camera

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import example.ExampleApp
import io.gallero.imaging.TestImages
import io.gallero.sdk.ui.view.CameraFilm
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import io.gallero.sdk.ui.view.runUntilFinished
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The finder document scanner as an app starts it, on the camera filming a page. Document detection
 * asks for no licence feature, so the screen runs over the SDK's graph as it is.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class FinderDocumentScannerActivityTest {

    @get:Rule
    val camera = CameraFilm()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun autoSnapsThePageAndReturnsItWithItsPolygon() {
        // The page spans x 150..650 and y 100..520 of an 800x600 image; the expected corners below
        // use the same four numbers.
        val file = camera.newFile("page.png")
        // PNG is lossless, so the quality argument of 100 has no effect on the written pixels.
        file.outputStream().use {
            TestImages.pageOnDark(800, 600, intArrayOf(150, 100, 650, 520)).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Unlike the tests that call camera.film, here the frame's file path is set as a system
        // property.
        System.setProperty("camera.image", file.path)
        // 60_000 is the limit passed to runUntilFinished before the result is decoded.
        val result = runUntilFinished(start(), FinderDocumentScannerActivity.ResultContract(), 60_000)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Corners in pixels, clockwise from the top left. Each is divided by the image size before
        // comparing, e.g. (650, 520) becomes (0.8125, 0.8667).
        val expected = listOf(150f to 100f, 650f to 100f, 650f to 520f, 150f to 520f)
        assertEquals(4, result.result!!.polygon.size)
        result.result!!.polygon.zip(expected).forEach { (point, corner) ->
            assertEquals(corner.first / 800, point.x, 0.02f)
            assertEquals(corner.second / 600, point.y, 0.02f)
        }
    }

    @Test
    fun leavingBeforeAPageIsSnappedCancels() {
        // the camera films a grey scene: no page, nothing is snapped
        val activity = start()
        // Half a second of looper time lets the screen start before back is pressed.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        activity.onBackPressedDispatcher.onBackPressed()

        val result = runUntilFinished(activity, FinderDocumentScannerActivity.ResultContract(), 60_000)
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        assertNull(result.result)
    }

    /**
     * Grants CAMERA, builds the intent from a default configuration and takes the activity through
     * setup(), returning the live instance.
     */
    private fun start(): FinderDocumentScannerActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = FinderDocumentScannerActivity.ResultContract().createIntent(app, FinderDocumentScannerConfiguration())
        return Robolectric.buildActivity(FinderDocumentScannerActivity::class.java, intent).setup().get()
    }
}
