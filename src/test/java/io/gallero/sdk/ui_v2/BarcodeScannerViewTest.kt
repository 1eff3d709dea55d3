/*
 * Runs the Compose barcode scanner screen under Robolectric with a generated QR code for "listed"
 * and checks the multiple-scanning sheet and the submitted result. The test points the
 * camera.image system property at a PNG of that code, then puts a MultipleScanningUseCaseViewModel
 * into the activity's ViewModelStore before composing, so BarcodeScannerView finds that instance
 * under its class key. waitFor pumps the main looper and Compose until the decoded text appears,
 * the sheet's labels are checked, and Submit delivers one result to the callback. tearDown clears
 * the property after every test so a later test does not pick up this image.
 */
package io.gallero.sdk.ui_v2

import android.Manifest
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.test.core.app.ApplicationProvider
import example.ExampleApp
import io.gallero.sdk.barcode.BarcodeImages
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerView
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * The Compose barcode scanner's screen, behind the licence check: the view model over the engine's
 * detector is in the activity's store before [BarcodeScannerView] asks for it, the camera films a
 * barcode and the user acts in the sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class BarcodeScannerViewTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() {
        // The property is global to the JVM, so it is cleared here rather than at the end of the
        // test body, which would be skipped when an assertion throws.
        System.clearProperty("camera.image")
    }

    @Test
    fun multipleScanningListsTheCountedBarcodeInTheSheetAndSubmitReturnsIt() {
        // The PNG is written into the TemporaryFolder rule's directory, which the rule deletes
        // after the test; only its path goes into the property.
        System.setProperty("camera.image", BarcodeImages.file(BarcodeImages.qr("listed"), folder.newFile("qr.png")).path)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Grants CAMERA on the Robolectric shadow of the application before anything is composed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The repeat delay is far longer than the test's whole wait, which the asserted "x1" and
        // the submitted count of 1 depend on while the same code keeps arriving in frame after
        // frame.
        val configuration = BarcodeScannerConfiguration(useCase = MultipleScanningMode(countingRepeatDelay = 60_000))
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        // The view model is created and stored under its class in the activity's store before
        // setContent, so the screen's own lookup gets this instance, with the real detector and
        // Dispatchers.Main. Under Robolectric that dispatcher runs its work on the main looper,
        // which waitFor keeps idling.
        ViewModelProvider(activity, viewModelFactory {
            initializer {
                MultipleScanningUseCaseViewModel(
                    configuration, BarcodeNativeConfiguration(), DefaultGalleroBarcodeDetector(), Dispatchers.Main, false, SoundController(app)
                )
            }
        })[MultipleScanningUseCaseViewModel::class.java]
        // Every result the screen reports is appended here, so the later single() also fails if
        // Submit reports more than once.
        val results = mutableListOf<BarcodeScannerResult>()
        activity.setContent {
            BarcodeScannerView(barcodeScannerConfiguration = configuration, onBarcodeScannerResult = { results += it }, onCloseReason = {})
        }
        // onAllNodesWithText with fetchSemanticsNodes only counts matches and does not fail while
        // the text is still missing or shown more than once, unlike onNodeWithText.
        waitFor { compose.onAllNodesWithText("listed").fetchSemanticsNodes().isNotEmpty() }

        // "1 items" counts distinct barcodes in the sheet, while "x1" is the count for the
        // "listed" row.
        compose.onNodeWithText("1 items").assertExists()
        compose.onNodeWithText("x1").assertExists()
        compose.onNodeWithText("Submit").performClick()
        // The click's result reaches the callback through the main looper, so the test waits for
        // it rather than asserting at once.
        waitFor { results.isNotEmpty() }
        // Exactly one result, holding exactly one item, whose text and count pair must be
        // ("listed", 1).
        assertEquals(listOf("listed" to 1), results.single().items.map { it.text to it.count })
        // Drives the activity to destruction, which also clears its ViewModelStore and so the view
        // model set up above.
        controller.pause().stop().destroy()
        // Compose's main dispatcher waits for its queued dispatch; a test after this one would
        // find it dropped with the looper's queue.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    /** Runs the main looper, where the camera's frames and the screen's work arrive, until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // At most 100 rounds, each idling 100 ms of looper time, waiting for Compose and sleeping
        // 20 ms of real time for work on other threads. Once done() holds, the remaining rounds do
        // nothing.
        repeat(100) {
            if (!done()) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                compose.waitForIdle()
                Thread.sleep(20)
            }
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done())
    }
}
