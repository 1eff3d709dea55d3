/*
 * Drives a single-barcode scanning flow as a state machine held in steps. Detector frames reach
 * resultHandler, which only acts while the step is Scanning. It picks the barcode nearest the
 * frame centre and moves the step to LoadingData. A collector on steps then adds the barcode and
 * maps its data (confirmation sheet), or goes straight to Success and emits a Result. UI actions
 * move the step only from the step each action expects, and uiSteps and showDialog derive what the
 * screen shows.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.BarcodeEanUpcNoExtensionsFilter
import io.gallero.sdk.barcode.BarcodeExtensionsFilter
import io.gallero.sdk.barcode.BarcodeRegexFilter
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui_v2.barcode.common.mappers.toSdk
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodesExtensionFilter
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class SingleScanningUseCaseViewModel(
    override val configuration: BarcodeScannerConfiguration,
    nativeConfiguration: BarcodeNativeConfiguration,
    detector: GalleroBarcodeDetector,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController,
) : BaseBarcodeViewModel(
        configuration.cameraConfiguration,
        nativeConfiguration,
        dispatcher,
        flashAvailable,
        beeper,
    ) {

    /**
     * The cast throws ClassCastException if the configuration's use case is any other mode, so
     * this view model must only be built for single scanning.
     */
    private val useCase: SingleScanningMode = configuration.useCase as SingleScanningMode
    /**
     * Wraps the detector; its results are delivered to resultHandler, which the init block
     * registers.
     */
    override val frameHandler = BarcodeDetectorFrameHandler(detector)
    /**
     * Single source of truth for the flow; every transition in this class is a write to
     * steps.value, and the collector in init reacts to each value it observes.
     */
    private val steps = MutableStateFlow<SingleScanningStep>(SingleScanningStep.Scanning)

    /**
     * The permission flag overrides the step without changing steps, so when permission returns
     * the screen shows whatever step was current. Until the first combination it reports
     * PermissionDenied.
     */
    internal val uiSteps: StateFlow<SingleScanningStep> = combine(permissionEnabled, steps) { enabled, step ->
        if (enabled) step else SingleScanningStep.PermissionDenied
    }.stateIn(viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = SingleScanningStep.PermissionDenied)

    private val arOverlayEnabled = useCase.arOverlay.visible
    private val arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled
    override val barcodeInfoMapping: BarcodeInfoMapping? = useCase.barcodeInfoMapping
    override val barcodeItemMapper: BarcodeItemMapper? = barcodeInfoMapping?.barcodeItemMapper

    /**
     * True only for the three steps that present a dialog: mapping failure, loading and result
     * confirmation. Every other step, including PermissionDenied from uiSteps, hides it.
     */
    val showDialog: StateFlow<Boolean> = uiSteps.map { step ->
        when (step) {
            is SingleScanningStep.MappingFailure,
            is SingleScanningStep.LoadingData,
            is SingleScanningStep.PresentingResult,
            -> true
            else -> false
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val resultHandler: BarcodeDetectorFrameHandler.ResultHandler =
        object : BarcodeDetectorFrameHandler.ResultHandler {
            // Runs for every detector result. Barcodes are processed only while detection is
            // enabled, and a license failure ends the flow through the LicenseError step. The
            // method returns false in every case.
            override fun handle(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>): Boolean {
                when (result) {
                    is FrameHandlerResult.Success -> {
                        // Frames that arrive while a dialog is up or after success are dropped
                        // here rather than queued.
                        if (detectionProcessingEnabled) {
                            processBarcodeResult(result)
                        }
                    }
                    is FrameHandlerResult.Failure -> {
                        when (result.error) {
                            is SdkLicenseError -> {
                                steps.value = SingleScanningStep.LicenseError
                            }
                        }
                    }
                }
                return false
            }
        }

    /**
     * Set to true only by the collector's Scanning branch and to false by every other branch.
     * Before the collector first runs, all frames are ignored.
     */
    private var detectionProcessingEnabled: Boolean = false
    /**
     * Zero means no frame has been processed yet, which lets the first frame through without
     * throttling.
     */
    private var lastScanningTime: Long = 0L

    init {
        setupBeeper(configuration.sound, configuration.vibration.enabled)
        setUpAutoCancelTimeout()
        // The detection interval is set before the result handler is attached, so all handled
        // results use it.
        frameHandler.detectionInterval = defaultDetectionIntervalMs
        frameHandler.addResultHandler(resultHandler)
        with(detector) {
            this.config = configuration.recognizerConfiguration.toSdk()
        }
        val recognizerConfig = configuration.recognizerConfiguration
        // The regex filter below replaces whatever this picks. A non-blank regex therefore wins
        // over the extension filter, and only one filter is ever active.
        frameHandler.barcodeFilter = when (recognizerConfig.barcodesExtensionFilter) {
            BarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> BarcodeExtensionsFilter()
            BarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> BarcodeEanUpcNoExtensionsFilter()
            else -> null
        }
        recognizerConfig.barcodesRegexFilter.takeIf { it.isNotBlank() }?.let {
            frameHandler.barcodeFilter = BarcodeRegexFilter(it)
        }

        // Because steps is a StateFlow, the collector first sees the current value (Scanning) and
        // may miss intermediate values written in quick succession.
        steps.onEach { step ->
            when (step) {
                is SingleScanningStep.LoadingData -> {
                    playBleepSound()
                    detectionProcessingEnabled = false
                    // With a confirmation sheet, a new barcode is added with initialCount and no
                    // timestamp. A known barcode whose entry is in error goes straight to
                    // MappingFailure. In both cases mapping is then requested, and
                    // onBarcodeDataLoaded or onBarcodeDataError later moves the step on.
                    if (useCase.confirmationSheetEnabled) {
                        val barcodeUUID = step.item.getUniqueBarcodeUUID()
                        if (!(scannedBarcodes.value.containsKey(barcodeUUID))) {
                            barcodeActions.emit(
                                BarcodeAction.AddBarcode(
                                    step.item,
                                    initialCount,
                                    withTimeStamp = false,
                                ),
                            )
                        } else scannedBarcodes.value[barcodeUUID]?.let {
                            if (it.isError)
                                steps.value = SingleScanningStep.MappingFailure(step.item)
                        }
                        mapDataForBarcodeItem(step.item)
                        return@onEach
                    }
                    // Without a confirmation sheet the loading step is only a pass-through to
                    // Success.
                    steps.value = SingleScanningStep.Success(step.item)
                }
                SingleScanningStep.Scanning -> {
                    detectionProcessingEnabled = true
                }
                is SingleScanningStep.PresentingResult,
                is SingleScanningStep.MappingFailure,
                SingleScanningStep.PermissionDenied,
                -> {
                    detectionProcessingEnabled = false
                }
                is SingleScanningStep.Success -> {
                    detectionProcessingEnabled = false
                    // Reports exactly one barcode, converted with a count of 1.
                    this.resultFlow.emit(
                        Result.Success(
                            BarcodeScannerResult(
                                listOf(
                                    step.item.toV2(1),
                                ),
                            ),
                        ),
                    )
                    // In continuous mode the flow restarts after the initial scan delay instead of
                    // ending. Otherwise it stays in Success with detection off.
                    if (enableContinuousScanning) {
                        setInitialScanDelay()
                        steps.value = SingleScanningStep.Scanning
                    }
                }
                // A license failure disables detection for good, since no action leaves this step.
                SingleScanningStep.LicenseError -> {
                    detectionProcessingEnabled = false
                    this.resultFlow.emit(Result.Failure(ScanningError.LicenseInvalid))
                }
            }
        }.launchIn(viewModelScope)

        // Keeps the frame handler's enabled flag in step with the base view model's
        // frameHandlerEnabled flow.
        frameHandlerEnabled.onEach { enabled -> frameHandler.enabled = enabled }
            .launchIn(viewModelScope)

        // Applies the delay after setup so the first frames are not acted on immediately.
        setInitialScanDelay()
    }

    /**
     * Throttles to one processed frame per 500 ms. For example, a frame at t=1000 is processed and
     * stamped. A frame at 1300 is dropped because 1000+500 > 1300, and a frame at 1600 is
     * processed. Nothing happens until a frame size is known. With the AR overlay visible and auto
     * selection off, frames never choose a barcode, and selection comes only from AR taps.
     */
    private fun processBarcodeResult(result: FrameHandlerResult.Success<BarcodeScanningResult>) {
        val value = result.value
        if (value != null && value.barcodeItems.isNotEmpty()) {
            currentFrameSize?.let { size ->
                if (!arOverlayEnabled || arOverlayAutoSelectionEnabled) {
                    // skip frames until timeoutAfterLastFrameProcessedMs have passed since the last processed one
                    val before = lastScanningTime
                    if (before == 0L) {
                        lastScanningTime = currentSyncTimeMillis()
                    } else if (before + timeoutAfterLastFrameProcessedMs > currentSyncTimeMillis()) {
                        return
                    }

                    val focusedBarcode = getFocusedBarcode(value.barcodeItems, size)

                    if (focusedBarcode != null) {
                        steps.value = SingleScanningStep.LoadingData(focusedBarcode)
                    }
                    // The stamp is refreshed after every processed frame, so the 500 ms window
                    // always counts from the latest one.
                    lastScanningTime = currentSyncTimeMillis()
                }
            }
        }
    }

    /**
     * Only the barcode whose UUID matches the item shown in PresentingResult is highlighted; in
     * every other step nothing is.
     */
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        return if (steps.value is SingleScanningStep.PresentingResult) {
            (steps.value as SingleScanningStep.PresentingResult).item.getUniqueBarcodeUUID() ==
                barcodeItem.getUniqueBarcodeUUID()
        } else false
    }

    /**
     * Ignores completions for a barcode other than the one being loaded and any that arrive after
     * the step has moved on.
     */
    override suspend fun onBarcodeDataLoaded(uuid: String) {
        (steps.value as? SingleScanningStep.LoadingData)?.let {
            if (it.item.getUniqueBarcodeUUID() == uuid) {
                steps.value =
                    SingleScanningStep.PresentingResult(it.item, scannedBarcodes.value[uuid]!!)
            }
        }
    }

    /**
     * Same guard as onBarcodeDataLoaded, so a late error cannot override a result that is already
     * presented.
     */
    override suspend fun onBarcodeDataError(uuid: String) {
        (steps.value as? SingleScanningStep.LoadingData)?.let {
            if (it.item.getUniqueBarcodeUUID() == uuid) {
                steps.value = SingleScanningStep.MappingFailure(it.item)
            }
        }
    }

    /**
     * Each action has an effect only in the one step it belongs to, so duplicate or late taps are
     * no-ops.
     */
    override suspend fun processAction(action: UiAction) {
        when (action) {
            is BarcodeRestart -> {
                if (steps.value is SingleScanningStep.PresentingResult) {
                    steps.value = SingleScanningStep.Scanning
                }
            }
            is BarcodeArClicked -> {
                if (steps.value is SingleScanningStep.Scanning) {
                    // A tap counts only for a barcode already in scannedBarcodes, and it reloads
                    // the stored item rather than the tapped one.
                    scannedBarcodes.value[action.barcodeItem.getUniqueBarcodeUUID()]?.barcodeItem?.let {
                        steps.value = SingleScanningStep.LoadingData(it)
                    }
                }
            }
            is BarcodeSubmit -> {
                (steps.value as? SingleScanningStep.PresentingResult)?.let {
                    steps.value = SingleScanningStep.Success(it.item)
                }
            }
            is BarcodeRetryMapping -> {
                // The step is read before onRetryErrorClicked runs, and only a MappingFailure step
                // reloads its item.
                val previousData = steps.value
                onRetryErrorClicked()
                if (previousData is SingleScanningStep.MappingFailure) {
                    steps.value = SingleScanningStep.LoadingData(previousData.item)
                }
            }
            is BarcodeCancelError -> {
                if (steps.value is SingleScanningStep.MappingFailure) {
                    steps.value = SingleScanningStep.Scanning
                }
            }
        }
    }

    /**
     * For the error dialog's retry button; it reloads only while the step is MappingFailure.
     */
    fun onRetryErrorDialogClicked() {
        viewModelScope.launch(dispatcher) { actions.emit(BarcodeRetryMapping) }
    }

    /**
     * Sends BarcodeRestart, which returns to Scanning only from PresentingResult.
     */
    fun onDiscardResultClick() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeRestart)
        }
    }

    /**
     * Sends BarcodeCancelError, which returns to Scanning only from MappingFailure.
     */
    fun onCancelErrorDialogClick() {
        viewModelScope.launch(dispatcher) { actions.emit(BarcodeCancelError) }
    }

    /**
     * Sends BarcodeSubmit, which turns a presented result into Success and emits it.
     */
    fun onSubmitResultClick() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeSubmit)
        }
    }

    /**
     * Shorthand for the UUID that keys scannedBarcodes and identifies the item in each step.
     */
    @JvmName("uniqueBarcodeUUID")
    private fun BarcodeItem.getUniqueBarcodeUUID(): String = getUniqueBarcodeUUID(this)

    /**
     * The barcode whose corners lie nearest the middle of the frame; a barcode without corners
     * counts only when no other is found.
     */
    private fun getFocusedBarcode(items: List<BarcodeItem>, frame: FrameHandler.Frame): BarcodeItem? =
        items.minByOrNull { item ->
            if (item.resultPoints.isEmpty()) Float.MAX_VALUE else {
                // The squared distance from the mean of the corner points to the frame centre is
                // compared without a square root. For example, in a 1000×800 frame with corners
                // averaging (600, 300), x=100 and y=−100, so the score is 20000.
                val x = item.resultPoints.map { it.x }.average().toFloat() - frame.width / 2f
                val y = item.resultPoints.map { it.y }.average().toFloat() - frame.height / 2f
                x * x + y * y
            }
        }

    /**
     * AR taps are forwarded as BarcodeArClicked and take effect only while the step is Scanning.
     */
    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            actions.emit(BarcodeArClicked(barcodeItem))
        }
    }

    companion object {
        /**
         * The detector interval in milliseconds, applied to the frame handler in init.
         */
        private const val defaultDetectionIntervalMs = 10L
        /**
         * The minimum spacing between processed frames in processBarcodeResult, in milliseconds.
         */
        private const val timeoutAfterLastFrameProcessedMs = 500
    }
}
