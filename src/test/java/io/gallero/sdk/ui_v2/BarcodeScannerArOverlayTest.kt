package io.gallero.sdk.ui_v2

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.barcode.BarcodeImages
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.BarcodeScannerArOverlay
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The AR overlay of the Compose barcode scanner over a view model on the engine (constructed
 * directly, behind the licence check): camera frames of a QR code put the code in the overlay, and
 * a tap on it picks it.
 */
@RunWith(RobolectricTestRunner::class)
class BarcodeScannerArOverlayTest {

    private fun idle(ms: Long = 20) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    private fun View.tap(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        idle(50)
        dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun aTapOnABarcodeOfTheOverlayPicksIt() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val configuration = BarcodeScannerConfiguration(useCase = SingleScanningMode().apply { arOverlay.visible = true })
        val viewModel = SingleScanningUseCaseViewModel(
            configuration, BarcodeNativeConfiguration(), DefaultGalleroBarcodeDetector(), Dispatchers.Main, false, SoundController(context)
        )
        val results = mutableListOf<Result<BarcodeScannerResult, ScanningError>>()
        viewModel.viewModelScope.launch { viewModel.resultFlow.collect { results += it } }
        viewModel.permissionEnabled.value = true
        // Robolectric runs the overlay's endless animator for two rounds only: with frames that follow the clock,
        // it still ticks while the camera frames come
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent {
            GalleroTheme(configuration.palette, configuration.localization::text) {
                BarcodeScannerArOverlay(viewModel, configuration.useCase)
            }
        }
        idle()

        val rows = BarcodeImages.qr("ar")
        val frame = FrameHandler.Frame(BarcodeImages.nv21(rows), rows[0].size, rows.size, 0, null, null, 0, 0)
        viewModel.screenSizeFrameHandler.processFrame(frame)
        repeat(3) {
            thread { viewModel.frameHandler.processFrame(frame) }.join()
            repeat(10) {
                idle()
                Thread.sleep(20)
            }
        }
        // with manual selection, seeing the code picks nothing
        assertEquals(emptyList<Result<BarcodeScannerResult, ScanningError>>(), results)

        // the code fills the middle of the frame, so of the overlay too
        val overlay = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        overlay.tap(overlay.width / 2f, overlay.height / 2f)
        idle(100)
        assertEquals(listOf("ar"), (results.single() as Result.Success).value.items.map { it.text })
        controller.pause().stop().destroy()
        // Compose's main dispatcher waits for its queued dispatch; a test after this one would
        // find it dropped with the looper's queue.
        idle(100)
        ShadowChoreographer.setPaused(false)
    }
}
