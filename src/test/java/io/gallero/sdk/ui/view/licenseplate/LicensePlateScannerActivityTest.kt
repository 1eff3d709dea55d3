package io.gallero.sdk.ui.view.licenseplate

import android.Manifest
import android.app.Activity
import android.app.Application
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.example.gallero_lib_complete.R
import example.ExampleApp
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.DefaultLicensePlateScanner
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.recognisers.TextImages
import io.gallero.sdk.ui.view.CameraFilm
import io.gallero.sdk.ui.view.finderScene
import io.gallero.sdk.ui.view.licenseplate.ILicensePlateCameraView.ViewModel.ConfirmationState
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateConfirmationDialog
import io.gallero.sdk.ui.view.runUntilFinished
import io.gallero.sdk.ui.view.runsOver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

/**
 * The licence plate screen as an app starts it: behind the licence check its view model runs over a
 * [DefaultLicensePlateScanner]; a validated plate is put to the user, who confirms it or scans again; without the
 * licence the graph's scanner refuses and the screen says so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class LicensePlateScannerActivityTest {

    @get:Rule
    val camera = CameraFilm()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun readsThePlateTheCameraFilmsAndReturnsItOnceConfirmed() {
        val result = scan()
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("BMW1234", result.result!!.result.licensePlate)
        assertTrue(result.result!!.result.validationSuccessful)
    }

    @Test
    fun withTheRefusedLicenceTheScreenReturnsLicenceInvalid() {
        val result = scan(licensed = false)
        assertEquals(501, result.resultCode)
        assertTrue(result.isLicenseInvalid)
        assertNull(result.result)
    }

    @Test
    fun aValidatedPlateWaitsForTheUserWhoRetriesOrConfirms() {
        // no camera permission: no frames, the readings come from the test
        val controller = controller(licensed = true)
        val activity = controller.setup().get()
        val viewModel = activity.viewModel
        val plate = LicensePlateScanResult("BMW1234", "B MW 1234", 90.0, true)

        // a reading not yet validated is not put to the user
        push(viewModel, plate.copy(validationSuccessful = false))
        assertNull(dialog(activity))
        assertEquals(ConfirmationState.NOT_SHOWN, viewModel.confirmationState.value)

        // a validated one is, and no frames are read meanwhile
        push(viewModel, plate)
        assertNotNull(dialog(activity))
        assertEquals(ConfirmationState.PENDING, viewModel.confirmationState.value)
        assertTrue(viewModel.stopNewFrames.value)

        // retry: the dialog goes and frames are read again
        click(activity, R.id.gallero_sdk_view_license_plate_retry_button)
        assertNull(dialog(activity))
        assertEquals(ConfirmationState.NOT_SHOWN, viewModel.confirmationState.value)
        assertFalse(viewModel.stopNewFrames.value)
        assertFalse(activity.isFinishing)

        // confirm: the screen returns the plate
        push(viewModel, plate)
        click(activity, R.id.gallero_sdk_view_license_plate_confirm_button)
        assertTrue(activity.isFinishing)
        val shadow = shadowOf(activity)
        val result = LicensePlateScannerActivity.ResultContract().parseResult(shadow.resultCode, shadow.resultIntent)
        assertEquals(plate, result.result!!.result)
    }

    private fun push(viewModel: LicensePlateScannerCameraViewModel, reading: LicensePlateScanResult) {
        viewModel.licensePlateScanned(FrameHandlerResult.Success(reading))
        ShadowLooper.idleMainLooper()
    }

    private fun dialog(activity: LicensePlateScannerActivity): LicensePlateConfirmationDialog? {
        activity.supportFragmentManager.executePendingTransactions()
        return activity.supportFragmentManager.findFragmentByTag(LicensePlateConfirmationDialog.TAG) as LicensePlateConfirmationDialog?
    }

    private fun click(activity: LicensePlateScannerActivity, button: Int) {
        dialog(activity)!!.requireView().requireViewById<Button>(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun controller(licensed: Boolean): ActivityController<LicensePlateScannerActivity> {
        val intent = LicensePlateScannerActivity.ResultContract().createIntent(app, LicensePlateScannerConfiguration())
        val controller = Robolectric.buildActivity(LicensePlateScannerActivity::class.java, intent)
        // behind the licence check: the screen's view model runs over the scanner itself
        if (licensed) {
            controller.runsOver { LicensePlateScannerCameraViewModel(DefaultLicensePlateScanner(TextImages.blobManager())) }
        }
        return controller
    }

    private fun scan(licensed: Boolean = true): LicensePlateScannerActivity.Result {
        camera.film(finderScene(TextImages.image("B MW 1234", size = 48, font = "DejaVu Sans")))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = controller(licensed).setup().get()
        // each frame is read by OCR, which takes seconds on a loaded machine; the user confirms the plate shown
        return runUntilFinished(activity, LicensePlateScannerActivity.ResultContract()) {
            if (dialog(activity) != null) click(activity, R.id.gallero_sdk_view_license_plate_confirm_button)
        }
    }
}
