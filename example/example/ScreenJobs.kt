package example

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import androidx.activity.result.contract.ActivityResultContract
import androidx.test.core.app.ApplicationProvider
import com.example.gallero_lib_complete.R
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateConfirmationDialog
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.vin.VinScannerActivity
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The jobs of the v1 screens: each starts its screen the way an app does and prints what the screen returns. */
object ScreenJobs {

    /** The barcode screen, with the finder's hint changed from the asset's default, on the camera filming IMAGE. */
    fun barcodeV1(@Suppress("UNUSED_PARAMETER") image: String?) {
        val configuration = BarcodeScannerConfiguration().apply { setFinderTextHint("Hold the camera over the code") }
        runScreen(BarcodeScannerActivity.ResultContract(), configuration, BarcodeScannerActivity::class.java, "barcode-v1")
    }

    /**
     * The batch barcode screen, with the submit button's title changed from the asset's default, on the camera
     * filming IMAGE; the user submits what was listed after a few seconds.
     */
    fun batchBarcodeV1(@Suppress("UNUSED_PARAMETER") image: String?) {
        val configuration = BatchBarcodeScannerConfiguration().apply { setSubmitButtonTitle("Done") }
        runScreen(BatchBarcodeScannerActivity.ResultContract(), configuration, BatchBarcodeScannerActivity::class.java,
            "batch-barcode-v1") { it.findViewById<android.view.View>(R.id.batch_barcode_submit_button)?.performClick() }
    }

    /** The cropping screen on a page made from IMAGE, with the done button's title changed from the default. */
    fun cropping(image: String?) {
        val bitmap = BitmapFactory.decodeFile(requireNotNull(image) { "usage: ./start cropping IMAGE" })
        val app = ApplicationProvider.getApplicationContext<Application>()
        val page = Page(GalleroSDK(app).sdkComponent.providePageFileStorage().add(bitmap))
        val configuration = CroppingConfiguration().apply {
            setPage(page)
            setDoneButtonTitle("Crop")
        }
        runScreen(CroppingActivity.ResultContract(), configuration, CroppingActivity::class.java, "cropping")
    }

    /** The MRZ screen on the camera filming IMAGE (a passport's or ID card's machine readable zone). */
    fun mrzV1(@Suppress("UNUSED_PARAMETER") image: String?) {
        val configuration = MRZScannerConfiguration().apply { setFinderTextHint("Hold the camera over the zone") }
        runScreen(MRZScannerActivity.ResultContract(), configuration, MRZScannerActivity::class.java, "mrz-v1", wait = 150_000)
    }

    fun vinV1(@Suppress("UNUSED_PARAMETER") image: String?) {
        val configuration = VinScannerConfiguration().apply { setGuidanceText("Hold the camera over the VIN") }
        runScreen(VinScannerActivity.ResultContract(), configuration, VinScannerActivity::class.java, "vin-v1", wait = 150_000)
    }

    /** The health insurance card screen on the camera filming IMAGE (a European Health Insurance Card). */
    fun hicV1(@Suppress("UNUSED_PARAMETER") image: String?) {
        val configuration = HealthInsuranceCardScannerConfiguration().apply { setFinderTextHint("Hold the camera over the card") }
        runScreen(HealthInsuranceCardScannerActivity.ResultContract(), configuration, HealthInsuranceCardScannerActivity::class.java,
            "hic-v1", wait = 150_000)
    }

    /** The medical certificate screen on the camera filming IMAGE (a German certificate of incapacity for work). */
    fun mcV1(@Suppress("UNUSED_PARAMETER") image: String?) {
        val configuration = MedicalCertificateRecognizerConfiguration().apply { setUserGuidanceStrings(scanning = "Hold the camera over the certificate") }
        runScreen(MedicalCertificateRecognizerActivity.ResultContract(), configuration, MedicalCertificateRecognizerActivity::class.java,
            "mc-v1", wait = 150_000)
    }

    /**
     * The generic document screen, with the submit button's title changed from the asset's default, on the camera
     * filming IMAGE (an identity document's side); the user submits once every side of the document is scanned.
     */
    fun genericDocumentV1(@Suppress("UNUSED_PARAMETER") image: String?) {
        val configuration = GenericDocumentRecognizerConfiguration().apply { setSubmitButtonTitle("Done") }
        runScreen(GenericDocumentRecognizerActivity.ResultContract(), configuration, GenericDocumentRecognizerActivity::class.java,
            "genericdocument-v1", wait = 150_000) { activity ->
            activity.findViewById<android.view.View>(R.id.generic_document_submit_button)?.takeIf { it.isEnabled }?.performClick()
        }
    }

    /**
     * The licence plate screen on the camera filming IMAGE (a plate such as `B MW 1234`), with the finder's hint
     * changed from the asset's default; the user confirms the plate the screen puts to them.
     */
    fun licensePlateV1(@Suppress("UNUSED_PARAMETER") image: String?) {
        val configuration = LicensePlateScannerConfiguration().apply { setFinderTextHint("Hold the camera over the plate") }
        runScreen(LicensePlateScannerActivity.ResultContract(), configuration, LicensePlateScannerActivity::class.java,
            "licenseplate-v1", wait = 150_000) {
            val dialog = (it as LicensePlateScannerActivity).supportFragmentManager
                .findFragmentByTag(LicensePlateConfirmationDialog.TAG) as LicensePlateConfirmationDialog?
            dialog?.view?.findViewById<android.view.View>(R.id.gallero_sdk_view_license_plate_confirm_button)?.performClick()
        }
    }

    /** The text data screen, with one step whose guidance text is changed, on the camera filming IMAGE (a line of text). */
    fun textDataV1(@Suppress("UNUSED_PARAMETER") image: String?) {
        val step = TextDataScannerStep(stepTag = "text", title = "Text", guidanceText = "Hold the camera over the text")
        runScreen(TextDataScannerActivity.ResultContract(), TextDataScannerConfiguration(step), TextDataScannerActivity::class.java,
            "textdata-v1", wait = 150_000)
    }

    /** The finder document scanner on the camera filming IMAGE (a page); auto-snapping snaps it. */
    fun finder(@Suppress("UNUSED_PARAMETER") image: String?) {
        val configuration = FinderDocumentScannerConfiguration().apply { setTextHintOK("Hold still, snapping") }
        runScreen(FinderDocumentScannerActivity.ResultContract(), configuration, FinderDocumentScannerActivity::class.java,
            "finder", wait = 60_000)
    }

    /** The cheque screen on the camera filming IMAGE (a cheque with its MICR line), the first hint changed. */
    fun checkV1(@Suppress("UNUSED_PARAMETER") image: String?) {
        val configuration = CheckRecognizerConfiguration().apply { setUserGuidanceStrings(startScanning = "Hold the camera over the cheque") }
        runScreen(CheckRecognizerActivity.ResultContract(), configuration, CheckRecognizerActivity::class.java, "check-v1", wait = 150_000)
    }

    private fun <I, O> runScreen(
        contract: ActivityResultContract<I, O>,
        input: I,
        activityClass: Class<out Activity>,
        name: String,
        wait: Long = 20_000,
        finishByUser: (Activity) -> Unit = {}
    ) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // the user grants the camera when the screen asks
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(activityClass, contract.createIntent(app, input)).setup()
        val activity = controller.get()
        ShadowLooper.idleMainLooper()
        saveScreen(activity, File("target/$name.png"))
        val start = System.currentTimeMillis()
        while (!activity.isFinishing && System.currentTimeMillis() < start + wait) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
            if (System.currentTimeMillis() > start + 5_000) finishByUser(activity)
        }
        ShadowLooper.idleMainLooper()
        val shadow = shadowOf(activity)
        println(contract.parseResult(shadow.resultCode, shadow.resultIntent))
        controller.pause().stop().destroy()
    }

    fun saveScreen(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to ${file.absolutePath}")
    }
}
