/*
 * Drives the barcode scanner views inside a Robolectric activity and checks the calls they make to
 * the managed handlers, which are logged in Runtime.calls. The camera is fed a QR image file
 * through the camera.image system property. Each test starts the preview, idles the main looper so
 * that posted camera work runs, triggers one or more captures and then stops the preview. The
 * assertions compare the logged method names and arguments in order.
 */
package galnozo

import android.app.Activity
import io.gallero.sdk.barcode.BarcodeImages
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.ui.BarcodeScanAndCountView
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.camera.CaptureInfo
import mono.android.Runtime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BarcodeScannerViewCallbackTest {

    /**
     * TemporaryFolder creates a fresh directory before each test and deletes it afterwards. The QR
     * PNG files live there.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * camera.image is a JVM-wide property. Clearing it after each test stops one test's image from
     * leaking into the next.
     */
    @After
    fun tearDown() {
        System.clearProperty("camera.image")
    }

    /**
     * Keeps only the method names, in order, so a test can compare the exact sequence of
     * callbacks.
     */
    private fun methodsOf(peer: Any) = Runtime.calls.filter { it.peer === peer }.map { it.method }

    /** The managed BarcodeScannerViewExtensions hand the scanner view their result handler and view callback. */
    @Test
    fun `barcode scanner view tells the managed callback its camera events`() {
        // The property has to be set before the view opens the camera, because that is the image
        // the camera will deliver.
        System.setProperty("camera.image", BarcodeImages.file(BarcodeImages.qr("gallero"), folder.newFile("qr.png")).path)
        // setup() takes the activity through its lifecycle to resumed, so the view is attached to
        // a live window.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val scannerView = BarcodeScannerView(activity)
        activity.setContentView(scannerView)
        val resultHandler = BarcodeScannerViewExtensions_BarcodeResultHandler()
        val callback = BarcodeScannerViewExtensions_BarcodeScannerViewCallback()
        // Registers the detector, the result handler and the camera callback in a single call. The
        // callback is the peer whose calls are checked below.
        scannerView.initDetectionBehavior(DefaultGalleroBarcodeDetector(), resultHandler, callback)

        scannerView.viewController.startPreview()
        // Camera events are posted to the main looper. Idling it runs them, so onCameraOpen is
        // logged before the picture is taken.
        ShadowLooper.idleMainLooper()
        // Both flags are false. The assertion below expects CaptureInfo(0, false) for this
        // capture.
        scannerView.binding.galleroCameraView.takePicture(false, false)
        ShadowLooper.idleMainLooper()
        scannerView.viewController.stopPreview()

        // The exact list proves the callback received only these two events, in this order, and
        // nothing after stopPreview.
        assertEquals(listOf("n_onCameraOpen", "n_onPictureTaken"), methodsOf(callback))
        val picture = Runtime.calls.last { it.peer === callback }
        // args[1] of n_onPictureTaken is the CaptureInfo for the capture.
        assertEquals(CaptureInfo(0, false), picture.args[1])
    }

    /** Each snap of the scan-and-count view counts the picture's barcodes and hands them to the managed item view binder. */
    @Test
    fun `scan and count view counts the snapped barcodes once and binds their item views`() {
        // Each test asks the folder for its own file, so both tests can write qr.png without
        // clashing.
        System.setProperty("camera.image", BarcodeImages.file(BarcodeImages.qr("gallero"), folder.newFile("qr.png")).path)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val countView = BarcodeScanAndCountView(activity)
        activity.setContentView(countView)
        val resultHandler = BarcodeScanAndCountScannerViewExtensions_BarcodeResultHandler()
        val binder = BarcodeScanAndCountScannerViewExtensions_SetBarcodeItemViewBinderCallback()
        countView.initScanningBehavior(DefaultGalleroBarcodeDetector(), resultHandler)
        // The binder is set after initScanningBehavior. Both must be in place before the first
        // scanAndCount.
        countView.setBarcodeItemViewBinder(binder)

        countView.viewController.startPreview()
        ShadowLooper.idleMainLooper()
        // The same picture is snapped twice, so the second snap finds a barcode that has already
        // been counted.
        repeat(2) {
            countView.scanAndCount()
            ShadowLooper.idleMainLooper()
        }
        countView.viewController.stopPreview()

        // Two snaps of the same barcode leave one counted entry.
        assertEquals(listOf("gallero"), countView.countedBarcodes.map { it.text })
        val bound = Runtime.calls.filter { it.peer === binder }
        // The binder is called once per snap with the BarcodeItem as args[1]. Its args[2] is false
        // on the first snap and true on the repeat.
        assertEquals(listOf("gallero" to false, "gallero" to true), bound.map { (it.args[1] as BarcodeItem).text to it.args[2] })
        val results = Runtime.calls.filter { it.peer === resultHandler }
        // Each snap's result carries exactly one barcode, whether or not it was counted before.
        assertEquals(listOf(1, 1), results.map { (it.args[0] as BarcodeScanningResult).barcodeItems.size })
    }
}
