package example

import android.app.Activity
import android.graphics.BitmapFactory
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.RecognizerFrameHandler
import io.gallero.sdk.check.CheckRecognizerFrameHandler
import io.gallero.sdk.check.DefaultCheckRecognizer
import io.gallero.sdk.di.SdkComponent
import io.gallero.sdk.genericdocument.DefaultGenericDocumentRecognizer
import io.gallero.sdk.genericdocument.GenericDocumentRecognizerFrameHandler
import io.gallero.sdk.generictext.DefaultGenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizerFrameHandler
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScannerFrameHandler
import io.gallero.sdk.licenseplate.DefaultLicensePlateScanner
import io.gallero.sdk.licenseplate.LicensePlateScannerFrameHandler
import io.gallero.sdk.mcrecognizer.DefaultMedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizerFrameHandler
import io.gallero.sdk.mrzscanner.DefaultMRZScanner
import io.gallero.sdk.mrzscanner.MRZScannerFrameHandler
import io.gallero.sdk.textorientation.DefaultTextOrientationScanner
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.vin.DefaultVinScanner
import io.gallero.sdk.vin.VinScannerFrameHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The jobs of the SDK's recognisers. Each takes its recogniser from the SDK's graph and runs it on the device
 * camera's frames of the input image; without a licence the graph hands out the licence-less recogniser, and the
 * job prints its refusal. Then, behind the licence check, it runs the recogniser itself (its `Default*` class) on
 * the same frames and prints what it read.
 */
object RecogniserJobs {

    private val sdk: SdkComponent by lazy { GalleroSDK(RuntimeEnvironment.getApplication()).sdkComponent }

    private val blobManager get() = sdk.blobManger()

    fun mrz(image: String?) = film(image, MRZScannerFrameHandler(sdk.mrzScanner()), MRZScannerFrameHandler(DefaultMRZScanner()),
        done = { it.recognitionSuccessful }) {
        "recognitionSuccessful=${it.recognitionSuccessful} checkDigits=${it.validCheckDigitsCount}/${it.checkDigitsCount}\n" +
            document(it.document)
    }

    fun vin(image: String?) = film(image, VinScannerFrameHandler(sdk.vinScanner()), VinScannerFrameHandler(DefaultVinScanner()),
        done = { it.validationSuccessful }) { "vin=${it.rawText} validationSuccessful=${it.validationSuccessful} confidence=${it.confidenceValue}" }

    fun licensePlate(image: String?) = film(
        image, LicensePlateScannerFrameHandler(sdk.licensePlateScanner()),
        LicensePlateScannerFrameHandler(DefaultLicensePlateScanner(blobManager)), done = { it.validationSuccessful }
    ) {
        "licensePlate=${it.licensePlate} rawText=${it.rawText} validationSuccessful=${it.validationSuccessful} " +
            "croppedImage=${it.croppedImage?.let { image -> "${image.width}x${image.height}" }}"
    }

    fun ehic(image: String?) = film(
        image, HealthInsuranceCardScannerFrameHandler(sdk.hicScanner()),
        HealthInsuranceCardScannerFrameHandler(DefaultHealthInsuranceCardScanner()),
        done = { it.status == io.gallero.ehicscanner.model.EhicDetectionStatus.SUCCESS }
    ) { result -> "status=${result.status}\n" + result.fields.joinToString("\n") { "  ${it.type}: ${it.value}" } }

    fun check(image: String?) = film(image, CheckRecognizerFrameHandler(sdk.checkRecognizer()), CheckRecognizerFrameHandler(DefaultCheckRecognizer()),
        done = { it.check != null }) { "status=${it.status}\n" + document(it.check) }

    fun mc(image: String?) = film(
        image, MedicalCertificateRecognizerFrameHandler(sdk.mcRecognizer()),
        MedicalCertificateRecognizerFrameHandler(DefaultMedicalCertificateRecognizer(blobManager)), done = { it.recognitionSuccessful }
    ) { result ->
        "recognitionSuccessful=${result.recognitionSuccessful}\n" +
            (result.dates.map { "  ${it.type}: ${it.value}" } + result.patientInfo.map { "  ${it.type}: ${it.value}" }).joinToString("\n")
    }

    fun genericDocument(image: String?) = film(
        image, GenericDocumentRecognizerFrameHandler(sdk.genericDocumentRecognizer()),
        GenericDocumentRecognizerFrameHandler(DefaultGenericDocumentRecognizer(blobManager)), done = { it.document != null }
    ) { "status=${it.status}\n" + document(it.document) }

    fun text(image: String?) = film(image, GenericTextRecognizerFrameHandler(sdk.genericTextRecognizer()),
        GenericTextRecognizerFrameHandler(DefaultGenericTextRecognizer()), done = { it.validationSuccessful }) {
        "text=${it.rawText} validationSuccessful=${it.validationSuccessful} confidence=${it.confidenceValue} words=${it.wordBoxes.size}"
    }

    /** Text orientation works on a picture, not on live frames: the input image is decoded as the app would. */
    fun orientation(image: String?) {
        val bitmap = BitmapFactory.decodeFile(requireNotNull(image) { "orientation needs an image" })
        try {
            sdk.textOrientationScanner().detectOrientation(bitmap)
        } catch (e: SdkLicenseError) {
            println("graph: licence refused: ${e.message}")
        }
        val result = DefaultTextOrientationScanner(blobManager).detectOrientation(bitmap)
        println("licensed: orientation=${result.orientation} (${result.orientation.degrees} degrees) confidence=${result.confidence}")
    }

    private fun document(document: GenericDocument?): String = if (document == null) "  no document" else
        "  ${document.type.name} (confidence ${document.confidence})\n" +
            document.fields.joinToString("\n") { "  ${it.type.name}: ${it.value?.text}" }

    /**
     * Films [image] with the device camera for the graph's frame handler until it reports a result, then for the
     * licensed one until [done] or [FRAMES] frames; gives up after [FRAMES] waits of 10 s that bring no result. Prints the
     * last result of each.
     */
    private fun <T> film(
        image: String?, graph: RecognizerFrameHandler<T>, licensed: RecognizerFrameHandler<T>, done: (T) -> Boolean, print: (T) -> String
    ) {
        System.setProperty(CAMERA_IMAGE, requireNotNull(image) { "the job needs an image" })
        mapOf("graph" to graph, "licensed" to licensed).forEach { (name, frameHandler) ->
            val results = LinkedBlockingQueue<FrameHandlerResult<T, SdkLicenseError>>()
            frameHandler.addResultHandler { results.add(it); false }
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val cameraView = GalleroCameraContainerView(activity)
            activity.setContentView(cameraView)
            cameraView.addFrameHandler(frameHandler)
            cameraView.onResume()
            var last: FrameHandlerResult<T, SdkLicenseError>? = null
            var frames = 0
            var waits = 0
            while (frames < FRAMES && waits < FRAMES && last !is FrameHandlerResult.Failure &&
                !(last is FrameHandlerResult.Success && done(last.value))
            ) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                val next = results.poll(10, TimeUnit.SECONDS)
                if (next == null) waits++ else frames++
                last = next ?: last
            }
            frameHandler.enabled = false
            cameraView.onPause()
            when (val result = last) {
                is FrameHandlerResult.Failure -> println("$name: licence refused: ${result.error.message}")
                is FrameHandlerResult.Success -> println("$name: frames read: $frames: ${print(result.value)}")
                null -> println("$name: nothing read")
            }
        }
    }

    private const val CAMERA_IMAGE = "camera.image"
    private const val FRAMES = 10
}
