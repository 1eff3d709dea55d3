/*
 * Tests the barcode scanner screen end to end on Robolectric. start builds the activity from the
 * result contract's intent, with the camera permission granted and the camera filming a QR code of
 * "GALLERO-42". finish pumps the main looper until the activity finishes, then parses its result
 * with the same contract. When licensed is true, runsOver installs a BarcodeCameraViewModel over
 * DefaultGalleroBarcodeDetector before setup; otherwise the graph's view model is used and the
 * screen returns the licence-invalid code. Further tests cover the JSON configuration builder, the
 * confirmation dialog's reject and confirm buttons, the auto-cancel timeout and the permission
 * flow.
 */
package io.gallero.sdk.ui.view.barcode

import android.Manifest
import android.app.Activity
import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat as ZxingFormat
import com.google.zxing.MultiFormatWriter
import example.ExampleApp
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.CameraFilm
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialog
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeDialogFormat
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.runsOver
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import java.util.concurrent.TimeUnit

/**
 * The barcode screen as an app starts it: behind the licence check its view model runs over a
 * [DefaultGalleroBarcodeDetector]; without it the graph's detector refuses and the screen says so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class BarcodeScannerActivityTest {

    /**
     * The rule clears camera.image after each test, so every test films its own image.
     */
    @get:Rule
    val camera = CameraFilm()

    /**
     * This is re-read on every use and is the same application the activity runs in, whose
     * permissions shadowOf grants or denies.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun scansTheBarcodeTheCameraFilmsAndReturnsIt() {
        val result = scan(BarcodeScannerConfiguration())
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // single() also fails if more than one code was reported.
        val item = result.result!!.barcodeItems.single()
        assertEquals("GALLERO-42", item.text)
        assertEquals(BarcodeFormat.QR_CODE, item.barcodeFormat)
        assertFalse(result.isLicenseInvalid)
    }

    @Test
    fun withTheVideoFrameConfiguredTheScreenReturnsTheSavedFrame() {
        // With FROM_VIDEO_FRAME, the result carries the path of a saved preview frame and no
        // barcode image path.
        val result = scan(BarcodeScannerConfiguration().apply {
            setBarcodeImageGenerationType(BarcodeImageGenerationType.FROM_VIDEO_FRAME)
        })
        assertEquals("GALLERO-42", result.result!!.barcodeItems.single().text)
        assertNull(result.barcodeImagePath)
        val frame = ImageIO.read(File(result.barcodePreviewFramePath!!))
        assertTrue(frame.width > 0)
    }

    @Test
    fun withTheRefusedLicenceTheScreenReturnsLicenceInvalid() {
        val result = scan(BarcodeScannerConfiguration(), licensed = false)
        // The refused licence finishes the screen with code 501, which the contract turns into
        // isLicenseInvalid with no result.
        assertEquals(501, result.resultCode)
        assertTrue(result.isLicenseInvalid)
        assertNull(result.result)
        // the result codes the caller reads
        assertTrue(BarcodeScannerActivity.extractResult(502, null).sdkIsNotInitialized)
        assertFalse(BarcodeScannerActivity.extractResult(Activity.RESULT_CANCELED, null).isLicenseInvalid)
    }

    @Test
    fun theBuilderMergesTheInputOverTheAssetDefaults() {
        // Only two keys are given; every other value comes from the defaults.
        val configuration = BarcodeScannerConfiguration.fromJson("""{"flashEnabled": true, "autoCancelTimeout": 3}""")
        assertEquals(true, configuration.params.flashEnabled)
        assertEquals(3, configuration.params.autoCancelTimeout)
        // A key left out of the JSON keeps its default value, as this hint text shows.
        assertEquals("Move the finder over a barcode", configuration.params.finderTextHint)
        assertEquals(BarcodeScannerConfiguration().params.barcodeFormats, configuration.params.barcodeFormats)
    }

    @Test
    fun theConfirmationDialogReturnsTheResultOnConfirmAndScansAgainOnReject() {
        // FROM_VIDEO_FRAME is set so that the confirmed result has a saved frame to check at the
        // end.
        val configuration = BarcodeScannerConfiguration().apply {
            setBarcodeImageGenerationType(BarcodeImageGenerationType.FROM_VIDEO_FRAME)
            setConfirmationDialogConfiguration(
                BarcodeConfirmationDialogConfiguration(
                    true, "Scanned", null, "Yes", "Again", 0xFF0000FF.toInt(), true, 0xFFFFFFFF.toInt(),
                    BarcodeDialogFormat.TYPE_AND_CODE
                )
            )
        }
        val controller = start(configuration)
        val activity = controller.get()
        // reject: the dialog goes, the screen scans on and asks again
        dialogButton(activity, waitForDialog(activity), com.example.gallero_lib_complete.R.id.gallero_sdk_view_barcode_retry_button)
        assertFalse(activity.isFinishing)
        // The same tag is looked up again after the reject, so a second dialog means scanning
        // resumed and found the code again.
        val dialog = waitForDialog(activity)
        dialogButton(activity, dialog, com.example.gallero_lib_complete.R.id.gallero_sdk_view_barcode_confirm_button)
        // Confirming finishes the screen with the scanned result.
        val result = finish(controller)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("GALLERO-42", result.result!!.barcodeItems.single().text)
        assertTrue(File(result.barcodePreviewFramePath!!).isFile)
    }

    @Test
    fun nothingScannedWithinTheTimeoutCancelsTheScreen() {
        // A blank white scene is filmed, and start is told not to film the barcode, so there is
        // nothing to scan.
        camera.film(blankImage())
        // setAutoCancelTimeout(1) lets the screen end itself; finish then waits up to 200 turns
        // for that.
        val controller = start(BarcodeScannerConfiguration().apply { setAutoCancelTimeout(1) }, barcode = false)
        val result = finish(controller)
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        // A cancel caused by the timeout is flagged separately from a user cancel.
        assertTrue(result.isAutoCancelledByTimeout)
    }

    @Test
    fun theCameraStartsOnceThePermissionIsGranted() {
        // The permission is denied before start, and grant = false keeps start from granting it
        // back.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val controller = start(BarcodeScannerConfiguration(), grant = false)
        val activity = controller.get()
        val view = activity.requireViewById<BarcodeCameraView>(com.example.gallero_lib_complete.R.id.barcodeCameraView)
        // asked once; refused: the placeholder shows and nothing is scanned
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        // A second of looper time lets the screen show its placeholder after the refusal.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, view.permissionBinding.cameraPermissionView.visibility)
        assertFalse(activity.isFinishing)
        // granted in the request's answer: the camera starts and the code is scanned
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // This simulates the answer to the screen's own request, using its request code. 0 is
        // PackageManager.PERMISSION_GRANTED, and the shadow grant above means any permission check
        // made while handling the answer sees the permission as granted.
        activity.onRequestPermissionsResult(NFBaseActivity.CAMERA_PERMISSION_REQUEST_CODE, arrayOf(Manifest.permission.CAMERA), intArrayOf(0))
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, view.permissionBinding.cameraPermissionView.visibility)
        assertEquals(Activity.RESULT_OK, finish(controller).resultCode)
    }

    /**
     * Starts the screen and waits for it to finish in one call, for tests that only need the
     * result.
     */
    private fun scan(configuration: BarcodeScannerConfiguration, licensed: Boolean = true) =
        finish(start(configuration, licensed = licensed))

    private fun start(
        configuration: BarcodeScannerConfiguration,
        licensed: Boolean = true,
        barcode: Boolean = true,
        grant: Boolean = true
    ): ActivityController<BarcodeScannerActivity> {
        // The code is filmed before the activity is built, so the first camera frames already show
        // it.
        if (barcode) camera.film(barcodeImage())
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = BarcodeScannerActivity.ResultContract().createIntent(app, configuration)
        val controller = Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent)
        // This must run before setup, which creates the activity and has it request its view
        // model; after that, the graph's view model would already be stored.
        if (licensed) {
            // behind the licence check: the screen's view model runs over the detector itself
            controller.runsOver { BarcodeCameraViewModel(DefaultGalleroBarcodeDetector(), BarcodeScanningSession()) }
        }
        return controller.setup()
    }

    private fun waitForDialog(activity: BarcodeScannerActivity): BarcodeConfirmationDialog {
        // Polls up to 100 times, each time with 100 ms of looper time plus a 20 ms sleep. A dialog
        // only counts once it is added and has a view, because the buttons are looked up in that
        // view.
        repeat(100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            (activity.supportFragmentManager.findFragmentByTag("BarcodeConfirmationFragmentTAG") as? BarcodeConfirmationDialog)
                ?.takeIf { it.isAdded && it.view != null }?.let { return it }
            Thread.sleep(20)
        }
        // error throws IllegalStateException, which fails the test if no dialog appeared.
        error("no confirmation dialog")
    }

    private fun dialogButton(activity: Activity, dialog: BarcodeConfirmationDialog, id: Int) {
        // requireViewById throws if the button id is missing from the dialog's view. Idling
        // afterwards runs the work the click posted.
        dialog.requireView().requireViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun finish(controller: ActivityController<BarcodeScannerActivity>): BarcodeScannerActivity.Result {
        val activity = controller.get()
        // Runs up to 200 turns of 100 ms looper time plus a 20 ms sleep. Once the activity is
        // finishing, each remaining iteration returns at once.
        repeat(200) {
            if (activity.isFinishing) return@repeat
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        // One more idle lets any result work queued during finishing complete before the shadow is
        // read.
        ShadowLooper.idleMainLooper()
        val shadow = shadowOf(activity)
        return BarcodeScannerActivity.ResultContract().parseResult(shadow.resultCode, shadow.resultIntent)
    }

    private fun barcodeImage(): BufferedImage {
        // ZXing encodes the text into a 200×200 bit matrix that is true wherever a module is dark.
        val matrix = MultiFormatWriter().encode("GALLERO-42", ZxingFormat.QR_CODE, 200, 200)
        val image = BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 320) for (y in 0 until 240) {
            // The code occupies x 60..259 and y 20..219, which centres it in the 320×240 frame.
            // For example, pixel (60, 20) reads matrix cell (0, 0).
            val inCode = x in 60 until 260 && y in 20 until 220 && matrix.get(x - 60, y - 20)
            image.setRGB(x, y, if (inCode) 0x000000 else 0xFFFFFF)
        }
        return image
    }

    private fun blankImage(): BufferedImage {
        val image = BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB)
        // All white, leaving the detector nothing to find.
        for (x in 0 until 320) for (y in 0 until 240) image.setRGB(x, y, 0xFFFFFF)
        return image
    }
}
