package io.gallero.sdk.ui.view.barcode.batch

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.example.gallero_lib_complete.R
import com.google.zxing.BarcodeFormat as ZxingFormat
import com.google.zxing.MultiFormatWriter
import example.ExampleApp
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector
import io.gallero.sdk.ui.view.CameraFilm
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.runsOver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.util.concurrent.TimeUnit

/** The batch barcode screen behind the licence check: its camera view model runs over a [DefaultGalleroBarcodeDetector]. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class BatchBarcodeScannerActivityTest {

    @get:Rule
    val camera = CameraFilm()

    @Test
    fun listsTheTwoFilmedBarcodesAndSubmitsThoseNotDeleted() {
        camera.film(twoBarcodes())
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = BatchBarcodeScannerActivity.ResultContract().createIntent(app, BatchBarcodeScannerConfiguration().apply { setDetailsActionColor(Color.RED) })
        val controller = Robolectric.buildActivity(BatchBarcodeScannerActivity::class.java, intent)
        controller.runsOver { BarcodeCameraViewModel(DefaultGalleroBarcodeDetector(), BarcodeScanningSession()) }
        val activity = controller.setup().get()
        val listViewModel = ViewModelProvider(activity)[BatchBarcodeListViewModel::class.java]

        var listed = emptyList<io.gallero.sdk.barcode.entity.BarcodeItem>()
        repeat(100) {
            if (listed.size < 2) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(20)
                listed = runBlocking { listViewModel.barcodes.first() }
            }
        }
        assertEquals(setOf("FIRST-1", "SECOND-2"), listed.map { it.text }.toSet())

        // the user opens the list (scanning pauses), swipes the first away and submits
        listViewModel.detailsOpened()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        listViewModel.deleteScannedBarcode(listed.first { it.text == "FIRST-1" })
        ShadowLooper.idleMainLooper()
        val submitButton = activity.requireViewById<TextView>(R.id.batch_barcode_submit_button)
        assertEquals(Color.RED, submitButton.currentTextColor)
        submitButton.performClick()
        repeat(50) { if (!activity.isFinishing) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

        val shadow = shadowOf(activity)
        val result = BatchBarcodeScannerActivity.ResultContract().parseResult(shadow.resultCode, shadow.resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(listOf("SECOND-2"), result.result!!.barcodeItems.map { it.text })
    }

    private fun twoBarcodes(): BufferedImage {
        val image = BufferedImage(480, 240, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 480) for (y in 0 until 240) image.setRGB(x, y, 0xFFFFFF)
        listOf("FIRST-1" to 20, "SECOND-2" to 260).forEach { (text, left) ->
            val matrix = MultiFormatWriter().encode(text, ZxingFormat.QR_CODE, 200, 200)
            for (x in 0 until 200) for (y in 0 until 200) if (matrix.get(x, y)) image.setRGB(left + x, 20 + y, 0)
        }
        return image
    }
}
