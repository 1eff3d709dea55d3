package io.gallero.sdk.ui.view.mc

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.example.gallero_lib_complete.R
import example.ExampleApp
import io.gallero.sdk.mcrecognizer.DefaultMedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult.DateRecordType
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult.PatientInfoFieldType
import io.gallero.sdk.mcrecognizer.result.MedicalCertificateRecognizerResultLruStorage
import io.gallero.sdk.mcrecognizer.result.MedicalCertificateRecognizerResultRepository
import io.gallero.sdk.recognisers.TextImages
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.view.CameraFilm
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration
import io.gallero.sdk.ui.view.runUntilFinished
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
 * The medical certificate screen as an app starts it, behind the licence check: its view model runs over
 * a [DefaultMedicalCertificateRecognizer] and keeps the results in a repository of the test's own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class MedicalCertificateRecognizerActivityTest {

    @get:Rule
    val camera = CameraFilm()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private val repository = MedicalCertificateRecognizerResultRepository(MedicalCertificateRecognizerResultLruStorage())

    @Test
    fun readsTheCertificateTheCameraFilmsAndReturnsIt() {
        val activity = start("ARBEITSUNFÄHIGKEITSBESCHEINIGUNG", "Name, Vorname des Versicherten: Mustermann, Max",
            "arbeitsunfähig seit: 03.03.2025").get()
        val result = runUntilFinished(activity, MedicalCertificateRecognizerActivity.ResultContract())
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val certificate = repository.getResult(result.result!!.resultId)!!
        assertEquals("03.03.2025", certificate.dates.single { it.type == DateRecordType.IncapableOfWorkSince }.value)
        assertEquals("Mustermann", certificate.patientInfo.single { it.type == PatientInfoFieldType.LastName }.value)
    }

    @Test
    fun aCertificateWithoutItsPatientShowsTheErrorAndScansAgain() {
        val activity = start("ARBEITSUNFÄHIGKEITSBESCHEINIGUNG", "arbeitsunfähig seit: 03.03.2025").get()
        fun dialog() = (activity as AppCompatActivity).supportFragmentManager.findFragmentByTag(MedicalCertificateErrorDialog.TAG)
        // a frame shows a date, so a picture is taken; the picture gives no patient
        waitUntil { dialog() != null }
        assertFalse(activity.isFinishing)
        dialog()!!.requireView().requireViewById<android.view.View>(R.id.gallero_sdk_view_mc_confirm_button).performClick()
        ShadowLooper.idleMainLooper()
        val viewModel = (activity as BaseMedicalCertificateRecognizerActivity).viewModel
        assertFalse(viewModel.stopNewFrames.value)
        assertEquals(MedicalCertificateRecognizerViewModel.Step.SCANNING, viewModel.step.value)
    }

    private fun start(vararg lines: String): ActivityController<MedicalCertificateRecognizerActivity> {
        camera.film(TextImages.image(*lines, font = "DejaVu Sans"))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = MedicalCertificateRecognizerActivity.ResultContract().createIntent(app, MedicalCertificateRecognizerConfiguration())
        val controller = Robolectric.buildActivity(MedicalCertificateRecognizerActivity::class.java, intent)
        // behind the licence check: the screen's view model runs over the recognizer itself
        controller.runsOver {
            @Suppress("UNCHECKED_CAST")
            MedicalCertificateRecognizerViewModel(
                DefaultMedicalCertificateRecognizer(TextImages.blobManager()), setOf(repository as ResultRepository<Any>)
            )
        }
        return controller.setup()
    }

    /** Each frame and the picture are read by OCR, which takes seconds on a loaded machine. */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 150_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()
    }
}
