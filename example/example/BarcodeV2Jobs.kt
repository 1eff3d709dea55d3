package example

import android.Manifest
import androidx.lifecycle.ViewModelProvider
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The jobs of the Compose barcode scanner. */
object BarcodeV2Jobs {

    /**
     * `barcode-v2 IMAGE [KEY] [USE_CASE [EXPECTED...]]`: starts the barcode scanner through its ResultContract
     * with a configuration for the use case (single, multiple, findandpick with the expected values), on the
     * camera filming IMAGE. For multiple and find & pick the user submits once the camera has filmed for a while.
     * Saves the screen to target/barcode-v2.png and prints the Result.
     */
    fun barcodeV2(@Suppress("UNUSED_PARAMETER") image: String?) {
        val args = System.getProperty(ExampleRun.ARGS).orEmpty().split("\n")
        val useCase = when (val name = args.getOrNull(3)?.takeIf { it.isNotEmpty() } ?: "single") {
            "single" -> SingleScanningMode()
            "multiple" -> MultipleScanningMode()
            "findandpick" -> FindAndPickScanningMode(expectedBarcodes = args.drop(4).map { ExpectedBarcode(it, null, null) })
            else -> error("unknown use case $name: single, multiple or findandpick")
        }
        val app = RuntimeEnvironment.getApplication()
        // the device's part: the user granted the camera
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val contract = BarcodeScannerActivity.ResultContract()
        val controller = Robolectric.buildActivity(
            BarcodeScannerActivity::class.java, contract.createIntent(app, BarcodeScannerConfiguration(useCase = useCase))
        ).setup()
        val activity = controller.get()
        ShadowLooper.idleMainLooper()
        ScreenJobs.saveScreen(activity, File("target/barcode-v2.png"))
        repeat(30) {
            if (!activity.isFinishing) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(50)
            }
        }
        if (!activity.isFinishing) {
            // the user presses submit (and confirms a partial find & pick)
            val viewModels = ViewModelProvider(activity.viewModelStore, object : ViewModelProvider.Factory {})
            when (useCase) {
                is MultipleScanningMode -> viewModels[MultipleScanningUseCaseViewModel::class.java].onSubmitClick()
                is FindAndPickScanningMode -> viewModels[FindAndPickUseCaseViewModel::class.java].onSubmitApproved()
                else -> Unit
            }
            repeat(10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        }
        println(contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent))
        controller.pause().stop().destroy()
    }
}
