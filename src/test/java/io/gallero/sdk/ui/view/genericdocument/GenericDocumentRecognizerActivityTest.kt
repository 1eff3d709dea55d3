/*
 * Starts the generic document screen under Robolectric, with its camera view model built over a
 * DefaultGenericDocumentRecognizer. It films rendered text lines and waits for the view model's
 * state to reach a recognition step. The passport test waits for ALL_DONE and submits at once. The
 * identity card test first waits for FRONT_DONE and checks that submit is still disabled. It then
 * films the back side, pauses and resumes the activity, and waits for ALL_DONE. submit() clicks
 * the button and looks up the returned ids in the result repository of the same lazily built graph
 * the view model was given.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.Manifest
import android.app.Activity
import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.example.gallero_lib_complete.R
import example.ExampleApp
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.genericdocument.DefaultGenericDocumentRecognizer
import io.gallero.sdk.genericdocument.result.GenericDocumentResultRepository
import io.gallero.sdk.recognisers.TextImages
import io.gallero.sdk.ui.view.CameraFilm
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration
import io.gallero.sdk.ui.view.runsOver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The generic document screen as an app starts it, behind the licence check: its view model runs over a
 * [DefaultGenericDocumentRecognizer] on what the camera films, and the user submits the documents found.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class GenericDocumentRecognizerActivityTest {

    @get:Rule
    val camera = CameraFilm()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The graph whose result repository the screen keeps the submitted documents in. */
    private val sdk by lazy { GalleroSDK(app).sdkComponent }

    @Test
    fun returnsThePassportsFieldsTheCameraFilms() {
        // TextImages draws the lines into one image; the test expects it classed as DePassport,
        // with the surname and given names read from the labelled lines.
        film("REISEPASS / PASSPORT", "Name/Surname: MUSTERMANN", "Vornamen/Given names: ERIKA")
        val (controller, viewModel) = start()
        // replayCache.last() reads the latest emitted state without collecting and throws if
        // nothing has been emitted yet; waitFor also stops early if the activity finishes.
        waitFor(controller) { viewModel.state.replayCache.last().result == DocumentRecognitionStep.ALL_DONE }

        val documents = submit(controller)
        // Only type names are compared here, so other fields of the document do not affect this
        // assertion.
        assertEquals(listOf("DePassport"), documents.map { it.type.name })
        assertEquals("MUSTERMANN", documents[0].fieldByTypeName("Surname")?.value?.text)
        assertEquals("ERIKA", documents[0].fieldByTypeName("GivenNames")?.value?.text)
    }

    @Test
    fun anIdentityCardIsSubmittedOnlyWithBothItsSides() {
        film("PERSONALAUSWEIS / IDENTITY CARD", "Name/Surname: MUSTERMANN")
        val (controller, viewModel) = start()
        waitFor(controller) { viewModel.state.replayCache.last().result == DocumentRecognitionStep.FRONT_DONE }
        // With only the front side found, the submit button stays disabled.
        assertFalse(controller.get().requireViewById<View>(R.id.generic_document_submit_button).isEnabled)

        // the user turns the card over
        film("Augenfarbe/Colour of eyes: GRUEN", "Anschrift/Address: HEIDESTRASSE 17 KOELN")
        controller.pause().resume()
        waitFor(controller) { viewModel.state.replayCache.last().result == DocumentRecognitionStep.ALL_DONE }

        // associateBy keys the documents by type name, so a repeated type would keep only its last
        // document.
        val documents = submit(controller).associateBy { it.type.name }
        assertEquals(setOf("DeIdCardFront", "DeIdCardBack"), documents.keys)
        assertEquals("MUSTERMANN", documents.getValue("DeIdCardFront").fieldByTypeName("Surname")?.value?.text)
        assertEquals("GRUEN", documents.getValue("DeIdCardBack").fieldByTypeName("EyeColor")?.value?.text)
    }

    private fun film(vararg lines: String) {
        camera.film(TextImages.image(*lines))
    }

    /**
     * Returns the controller together with the view model that runsOver yields, so tests read the
     * view model's state directly rather than through the activity.
     */
    private fun start(): Pair<ActivityController<GenericDocumentRecognizerActivity>, GenericDocumentCameraViewModel> {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = GenericDocumentRecognizerActivity.ResultContract().createIntent(app, GenericDocumentRecognizerConfiguration())
        val controller = Robolectric.buildActivity(GenericDocumentRecognizerActivity::class.java, intent)
        // behind the licence check: the screen's view model runs over the recognizer itself
        val viewModel = controller.runsOver {
            // The recognizer's blob manager comes from TextImages; the result repositories come
            // from the shared sdk graph that submit() reads back from.
            GenericDocumentCameraViewModel(DefaultGenericDocumentRecognizer(TextImages.blobManager()), sdk.resultRepositories())
        }
        // setup() takes the activity through its start-up lifecycle; the controller is kept for
        // the later get, pause and resume calls.
        controller.setup()
        return controller to viewModel
    }

    /** Each frame is read by OCR, which takes seconds on a loaded machine. */
    private fun waitFor(controller: ActivityController<*>, done: () -> Boolean) {
        // Allows up to 150 000 ms of real time. Each round advances the looper 100 ms and sleeps
        // 50 ms, so about 1000 rounds fit. It gives up quietly when time runs out.
        val end = System.currentTimeMillis() + 150_000
        while (!done() && !controller.get().isFinishing && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    /** The user submits; the documents the screen returns, as the result repository keeps them. */
    private fun submit(controller: ActivityController<GenericDocumentRecognizerActivity>): List<GenericDocument> {
        val activity = controller.get()
        activity.requireViewById<View>(R.id.generic_document_submit_button).performClick()
        // One idle runs the click's posted work so that the result is set before it is read from
        // the shadow.
        ShadowLooper.idleMainLooper()
        val shadow = shadowOf(activity)
        val result = GenericDocumentRecognizerActivity.ResultContract().parseResult(shadow.resultCode, shadow.resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val repository = sdk.resultRepositories().filterIsInstance<GenericDocumentResultRepository>().first()
        // Each returned item carries only a resultId; the cast fails if the repository holds
        // something other than a GenericDocument under that id.
        return result.result!!.map { repository.getResult(it.resultId) as GenericDocument }
    }
}
