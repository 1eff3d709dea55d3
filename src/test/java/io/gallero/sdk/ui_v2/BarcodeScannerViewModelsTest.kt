package io.gallero.sdk.ui_v2

import android.content.Context
import android.os.Parcel
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.barcode.BarcodeImages
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeViewModel
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningStep
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodesExtensionFilter
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.Timeouts
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The view models of the Compose barcode scanner over the engine (constructed directly, behind the
 * licence check), fed with camera frames of generated barcodes.
 */
@RunWith(RobolectricTestRunner::class)
class BarcodeScannerViewModelsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun frame(text: String): FrameHandler.Frame {
        val rows = BarcodeImages.qr(text)
        return FrameHandler.Frame(BarcodeImages.nv21(rows), rows[0].size, rows.size, 0, null, null, 0, 0)
    }

    private fun <T : BaseBarcodeViewModel> scanner(configuration: BarcodeScannerConfiguration, create: (
        BarcodeScannerConfiguration, BarcodeNativeConfiguration, DefaultGalleroBarcodeDetector, kotlin.coroutines.CoroutineContext,
        Boolean, SoundController) -> T): Pair<T, MutableList<Result<BarcodeScannerResult, ScanningError>>> {
        val viewModel = create(configuration, BarcodeNativeConfiguration(), DefaultGalleroBarcodeDetector(), Dispatchers.Main, false, SoundController(context))
        val results = mutableListOf<Result<BarcodeScannerResult, ScanningError>>()
        viewModel.viewModelScope.launch { viewModel.resultFlow.collect { results += it } }
        viewModel.permissionEnabled.value = true
        idle()
        return viewModel to results
    }

    private fun idle(ms: Long = 20) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /** Hands a frame of [text] to the view model as the camera does: on a thread of its own. */
    private fun BaseBarcodeViewModel.scan(text: String) {
        val frame = frame(text)
        screenSizeFrameHandler.processFrame(frame)
        val camera = thread { frameHandler.processFrame(frame) }
        while (camera.isAlive) {
            idle(0)
            Thread.sleep(5)
        }
        idle()
    }

    private fun Result<BarcodeScannerResult, ScanningError>.items() =
        (this as Result.Success).value.items.map { it.text to it.count }

    @Test
    fun singleScanningReturnsTheFirstBarcodeAtOnce() {
        val (viewModel, results) = scanner(BarcodeScannerConfiguration(useCase = SingleScanningMode()), ::SingleScanningUseCaseViewModel)
        viewModel.scan("single")
        assertEquals(listOf("single" to 1), results.single().items())
    }

    @Test
    fun multipleScanningCountsRepeatsAndReturnsTheListOnSubmit() {
        val (viewModel, results) = scanner(
            BarcodeScannerConfiguration(useCase = MultipleScanningMode(countingRepeatDelay = 0)), ::MultipleScanningUseCaseViewModel
        )
        viewModel.scan("first")
        viewModel.scan("second")
        viewModel.scan("first")
        // the last count off removes the entry, and scanning goes on
        viewModel.onCounterMinus("second_QR_CODE")
        idle(300)
        viewModel.scan("third")
        assertTrue(results.isEmpty())
        viewModel.onSubmitClick()
        idle()
        assertEquals(listOf("first" to 2, "third" to 1), results.single().items())
    }

    @Test
    fun findAndPickCountsOnlyExpectedValuesAndWarnsOnPartialSubmit() {
        val useCase = FindAndPickScanningMode(expectedBarcodes = listOf(ExpectedBarcode("wanted", null, null, 2)))
        val (viewModel, results) = scanner(BarcodeScannerConfiguration(useCase = useCase), ::FindAndPickUseCaseViewModel)
        viewModel.scan("other")
        viewModel.scan("wanted")
        viewModel.onSubmitClick()
        idle()
        assertEquals(FindAndPickUseCaseViewModel.FindAndPickDialogPartial, viewModel.dialog.value)
        assertTrue(results.isEmpty())
        viewModel.onSubmitApproved()
        idle()
        assertEquals(listOf("wanted" to 1), results.single().items())
    }

    @Test
    fun confirmationSheetHoldsTheResultUntilSubmitted() {
        val (viewModel, results) = scanner(
            BarcodeScannerConfiguration(useCase = SingleScanningMode(confirmationSheetEnabled = true)), ::SingleScanningUseCaseViewModel
        )
        viewModel.scan("confirm")
        assertTrue(viewModel.uiSteps.value is SingleScanningStep.PresentingResult)
        assertTrue(results.isEmpty())
        viewModel.onSubmitResultClick()
        idle()
        assertEquals(listOf("confirm" to 1), results.single().items())
    }

    @Test
    fun framesWaitForTheInitialScanDelayAndTheAutoCancelTimeoutEndsScanning() {
        val configuration = BarcodeScannerConfiguration(useCase = SingleScanningMode(), timeouts = Timeouts(autoCancelTimeout = 3000, initialScanDelay = 1000))
        val (viewModel, results) = scanner(configuration, ::SingleScanningUseCaseViewModel)
        viewModel.scan("early")
        assertTrue(results.isEmpty())
        idle(1000)
        viewModel.scan("late")
        assertEquals(listOf("late" to 1), results.single().items())

        val (_, timedOut) = scanner(configuration, ::SingleScanningUseCaseViewModel)
        idle(3000)
        assertEquals(Result.Failure(ScanningError.AutoCancelTimeout), timedOut.single())
    }

    @Test
    fun aRegexFilterReplacesTheExtensionFilter() {
        val configuration = BarcodeScannerConfiguration(useCase = SingleScanningMode())
        configuration.recognizerConfiguration.barcodesExtensionFilter = BarcodesExtensionFilter.ONLY_WITH_EXTENSIONS
        configuration.recognizerConfiguration.barcodesRegexFilter = "^keep.*"
        val (viewModel, results) = scanner(configuration, ::SingleScanningUseCaseViewModel)
        viewModel.scan("drop me")
        assertTrue(results.isEmpty())
        viewModel.scan("keep me")
        assertEquals(listOf("keep me" to 1), results.single().items())
    }

    @Test
    fun theConfigurationSurvivesJsonAndParcel() {
        val configuration = BarcodeScannerConfiguration(
            useCase = FindAndPickScanningMode(expectedBarcodes = listOf(ExpectedBarcode("wanted", "Title", null, 3))),
            timeouts = Timeouts(autoCancelTimeout = 5000, initialScanDelay = 100)
        )
        configuration.localization.topBarTitle = "Scan it"
        assertEquals(configuration, BarcodeScannerConfiguration(JSONObject(configuration.toJson().toString())))

        val parcel = Parcel.obtain()
        configuration.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(configuration, BarcodeScannerConfiguration.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
