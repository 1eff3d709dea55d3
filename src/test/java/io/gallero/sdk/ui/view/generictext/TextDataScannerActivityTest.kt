/*
 * Covers the text data scanner at two levels. The activity test films a finder scene holding one
 * line of text and launches the screen with a single step that sets a pattern, a validation
 * callback and a cleaning callback. It expects the cleaned, validated text back. The view model
 * test feeds recognition results straight into genericTextScanned. It watches navEvents and
 * stopNewFrames to check that a step ends only on a validated result with visible characters.
 */
package io.gallero.sdk.ui.view.generictext

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import example.ExampleApp
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.DefaultGenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.recognisers.TextImages
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.CameraFilm
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.finderScene
import io.gallero.sdk.ui.view.runUntilFinished
import io.gallero.sdk.ui.view.runsOver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The text data screen as an app starts it, behind the licence check: its view model runs over a
 * [DefaultGenericTextRecognizer], and the step's callbacks reach it as classes through the configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class TextDataScannerActivityTest {

    @get:Rule
    val camera = CameraFilm()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Keeps the number after the label. */
    class NumberOnly : TextDataScannerStep.CleanRecognitionResultCallback {
        // substringAfterLast keeps the text after the last space, or the whole string if it has
        // none: "INVOICE 2025-0042" becomes "2025-0042".
        override fun process(rawText: String) = rawText.substringAfterLast(' ')
    }

    /** Takes numbers of this century only. */
    class ThisCentury : TextDataScannerStep.GenericTextValidationCallback {
        /**
         * Accepts any text beginning with 20, e.g. 2025-0042; 1999-0001 would be refused.
         */
        override fun validate(text: String) = text.startsWith("20")
    }

    @Test
    fun returnsTheCleanedTextOfTheStepOnceItIsValidated() {
        camera.film(finderScene(TextImages.image("INVOICE 2025-0042")))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The pattern asks for four digits, a dash and four more digits, which 2025-0042 matches.
        val step = TextDataScannerStep(
            stepTag = "invoice", title = "Invoice", guidanceText = "Hold the camera over the invoice number",
            pattern = "\\d{4}-\\d{4}", validationCallback = ThisCentury(), cleanRecognitionResultCallback = NumberOnly()
        )
        val intent = TextDataScannerActivity.ResultContract().createIntent(app, TextDataScannerConfiguration(step))
        val controller = Robolectric.buildActivity(TextDataScannerActivity::class.java, intent)
        // behind the licence check: the screen's view model runs over the recognizer itself
        controller.runsOver { TextDataScannerCameraViewModel(DefaultGenericTextRecognizer()) }
        // each frame is read by OCR, which takes seconds on a loaded machine
        val result = runUntilFinished(controller.setup().get(), TextDataScannerActivity.ResultContract())
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // One step yields one item, whose text is the number without its label.
        assertEquals(listOf("2025-0042"), result.result!!.map { it.text })
    }

    @Test
    fun onlyAValidatedTextWithCharactersEndsTheStep() {
        // No activity here: the view model is built directly and given one step with no pattern or
        // callbacks.
        val viewModel = TextDataScannerCameraViewModel(DefaultGenericTextRecognizer())
        viewModel.setSteps(TextDataScannerStep(stepTag = "invoice", title = "Invoice", guidanceText = ""))
        // Pushes one Success result with the given text and validation flag, then waits up to 200
        // ms for a navigation event, returning null if none comes.
        fun scanned(text: String, validated: Boolean): Event? {
            viewModel.genericTextScanned(FrameHandlerResult.Success(GenericTextRecognitionResult(text, emptyList(), 90.0, validated)))
            return runBlocking { withTimeoutOrNull(200) { viewModel.navEvents.first() } }
        }

        // A result not marked validated does not end the step, even when it holds a well-formed
        // number.
        assertNull(scanned("2025-0042", validated = false))
        // A validated result of only whitespace is refused as well.
        assertNull(scanned("  ", validated = true))
        // Frames keep flowing after both refusals.
        assertFalse(viewModel.stopNewFrames.value)

        // The cast fails if the first event is of another type.
        val event = scanned("2025-0042", validated = true) as TextDataScannerNavigationEvent.TextDataScannerStepScanned
        assertEquals("invoice", event.stepResult.tag)
        assertEquals("2025-0042", event.stepResult.text)
        // Once the step is scanned, new frames are stopped.
        assertTrue(viewModel.stopNewFrames.value)
    }
}
