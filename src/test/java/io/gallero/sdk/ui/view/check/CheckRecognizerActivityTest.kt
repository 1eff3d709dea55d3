/*
 * Launches the cheque recognizer screen under Robolectric, with a rendered text image on the
 * camera, and checks both outcomes. When runsOver supplies a view model built over a
 * DefaultCheckRecognizer, the screen returns RESULT_OK and a result id. The cheque is then read
 * back from the SDK's CheckRecognizerResultRepository and wrapped as a USACheck. Without that view
 * model the screen returns code 501, flagged as licence-invalid. The repository getter builds a
 * new GalleroSDK graph on every read, and single() requires exactly one cheque repository in it.
 */
package io.gallero.sdk.ui.view.check

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import example.ExampleApp
import io.gallero.check.entity.CheckDocumentLibrary
import io.gallero.check.entity.USACheck
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.check.DefaultCheckRecognizer
import io.gallero.sdk.check.result.CheckRecognizerResultRepository
import io.gallero.sdk.recognisers.TextImages
import io.gallero.sdk.ui.view.CameraFilm
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration
import io.gallero.sdk.ui.view.runUntilFinished
import io.gallero.sdk.ui.view.runsOver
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
 * The cheque screen as an app starts it: behind the licence check its view model runs over a
 * [DefaultCheckRecognizer]; without it the graph's recognizer refuses and the screen says so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class CheckRecognizerActivityTest {

    @get:Rule
    val camera = CameraFilm()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The SDK's cheque results, as the app reads them through its own GalleroSDK. */
    private val repository: CheckRecognizerResultRepository
        get() = GalleroSDK(app).sdkComponent.resultRepositories().filterIsInstance<CheckRecognizerResultRepository>().single()

    @Test
    fun readsTheChequeTheCameraFilmsAndReturnsItsFields() {
        val result = scan()
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The activity returns only a resultId. The cheque itself is fetched from the repository
        // and turned into its typed wrapper; the cast on the next line fails the test if it is not
        // a USACheck.
        val check = CheckDocumentLibrary.wrapperFromGenericDocument(repository.getResult(result.result!!.resultId)!!.check!!)
        check as USACheck
        assertEquals("021000021", check.transitNumber.text)
        assertEquals("123456789", check.accountNumber.text)
    }

    @Test
    fun withTheRefusedLicenceTheScreenReturnsLicenceInvalid() {
        val result = scan(licensed = false)
        // With 501, isLicenseInvalid reports the reason and no result payload is attached.
        assertEquals(501, result.resultCode)
        assertTrue(result.isLicenseInvalid)
        assertNull(result.result)
    }

    private fun scan(licensed: Boolean = true): CheckRecognizerActivity.Result {
        // The second text line carries the two numbers the first test expects as transit and
        // account number; DejaVu Sans is the font both lines are drawn in.
        camera.film(TextImages.image("PAY TO THE ORDER OF", "C0001234C A021000021A 123456789C", font = "DejaVu Sans"))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = CheckRecognizerActivity.ResultContract().createIntent(app, CheckRecognizerConfiguration())
        val controller = Robolectric.buildActivity(CheckRecognizerActivity::class.java, intent)
        // When licensed is false nothing is replaced, so the screen keeps the view model it builds
        // itself.
        if (licensed) {
            // behind the licence check: the screen's view model runs over the recognizer itself
            val contourDetector = GalleroSDK(app).sdkComponent.contourDetector()
            controller.runsOver { CheckRecognizerViewModel(DefaultCheckRecognizer(), contourDetector, repository) }
        }
        // each frame is read by OCR, which takes seconds on a loaded machine
        return runUntilFinished(controller.setup().get(), CheckRecognizerActivity.ResultContract())
    }
}
