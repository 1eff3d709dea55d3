/*
 * Drives multiple-barcode scanning. The detector's frame handler passes each frame result to
 * resultHandler. While detection is allowed, resultHandler dedupes the frame's barcodes, and
 * countBarcodes turns them into AddBarcode or CounterUp actions on the base class's
 * barcodeActions. UI callbacks emit onto actions, which processAction consumes: BarcodeAction
 * passes through, AR taps go through countBarcodes, and submit emits the whole list as a success
 * result. barcodes and count are derived from the base scannedBarcodes map. lastCountTime is the
 * shared record that gates counting, so deleting, resetting or clearing must also drop its
 * entries, or a barcode seen again could not be added anew.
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
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui_v2.barcode.common.mappers.toSdk
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodesExtensionFilter
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.util.snap.SoundController
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Multiple scanning: every barcode seen is listed once; in COUNTING mode a barcode seen again
 * after countingRepeatDelay counts once more. Submit hands back the whole list with the counts.
 */
class MultipleScanningUseCaseViewModel(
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
     * Only MultipleScanningMode is supported here; any other use case throws ClassCastException
     * during construction.
     */
    private val useCase: MultipleScanningMode = configuration.useCase as MultipleScanningMode

    /**
     * Its barcodeFilter, detectionInterval and result handler are all set in init.
     */
    override val frameHandler = BarcodeDetectorFrameHandler(detector)
    /**
     * Null when the use case has no mapping, and then barcodeItemMapper is null too.
     */
    override val barcodeInfoMapping: BarcodeInfoMapping? = useCase.barcodeInfoMapping
    override val barcodeItemMapper: BarcodeItemMapper? = barcodeInfoMapping?.barcodeItemMapper

    /**
     * When the overlay is visible but automatic selection is off, frames do not count; only taps
     * do.
     */
    private val arOverlayEnabled = useCase.arOverlay.visible
    private val arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled

    /**
     * The entry whose count the manual count dialog edits; null while the dialog is closed.
     */
    val manualEditDialog = MutableStateFlow<ManualEditDialogData?>(null)

    /**
     * The scanned barcodes in the order they were first added.
     */
    val barcodes: StateFlow<List<BarcodeFormattedData>> = flow { scannedBarcodes.collect(SortedBarcodesCollector(this)) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The number of scanned items, repeats included.
     */
    val count: StateFlow<Int> = barcodes.map { list -> list.sumOf { it.count } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * Frames count only with camera permission granted, cameraHovered false and no manual count
     * dialog open. SharingStarted.Eagerly keeps value current for the frame thread, and it reads
     * false until combine first emits.
     */
    private val detectionProcessingEnabled: StateFlow<Boolean> =
        combine(permissionEnabled, cameraHovered, manualEditDialog) { permission, hovered, dialog ->
            permission && !hovered && dialog == null
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * When each barcode was last counted, kept on the frame thread so that frames arriving before
     * the counting actions ran do not count twice.
     */
    private val lastCountTime = ConcurrentHashMap<String, Long>()

    /**
     * Runs for each detector frame. It always returns false.
     */
    private val resultHandler = object : BarcodeDetectorFrameHandler.ResultHandler {
        override fun handle(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>): Boolean {
            when (result) {
                is FrameHandlerResult.Success -> {
                    // Example: overlay visible and automatic selection off gives !(true && true),
                    // which is false, so the frame is skipped. Any other overlay setting lets it
                    // through.
                    if (detectionProcessingEnabled.value && !(arOverlayEnabled && !arOverlayAutoSelectionEnabled)) {
                        // distinctBy makes a barcode that appears twice in one frame count once.
                        result.value?.barcodeItems?.distinctBy { getUniqueBarcodeUUID(it) }?.let { countBarcodes(it) }
                    }
                }
                is FrameHandlerResult.Failure -> viewModelScope.launch {
                    // A license failure stops frame processing for good and reports LicenseInvalid
                    // through resultFlow.
                    frameHandler.isEnabled = false
                    resultFlow.emit(Result.Failure(ScanningError.LicenseInvalid))
                }
            }
            return false
        }
    }

    /**
     * Detector configuration first, then the filter. A non-blank regex filter overrides the
     * extension filter chosen just before, and any other extension setting leaves no filter.
     */
    init {
        setupBeeper(configuration.sound, configuration.vibration.enabled)
        setUpAutoCancelTimeout()
        detector.setConfig(configuration.recognizerConfiguration.toSdk())
        val recognizerConfig = configuration.recognizerConfiguration
        frameHandler.barcodeFilter = when (recognizerConfig.barcodesExtensionFilter) {
            BarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> BarcodeExtensionsFilter()
            BarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> BarcodeEanUpcNoExtensionsFilter()
            else -> null
        }
        // A non-blank regex replaces the extension filter.
        recognizerConfig.barcodesRegexFilter.takeIf { it.isNotBlank() }?.let {
            frameHandler.barcodeFilter = BarcodeRegexFilter(it)
        }
        // The handler is registered last, after its filter and interval are set.
        frameHandler.detectionInterval = defaultDetectionIntervalMs
        frameHandler.addResultHandler(resultHandler)
    }

    /**
     * A new barcode is added with count 1; a listed one counts again only in COUNTING mode and
     * once countingRepeatDelay has passed since it last counted. One beep per frame.
     */
    private fun countBarcodes(items: List<BarcodeItem>) {
        // Read once, so every barcode in one frame shares the same now.
        val now = currentSyncTimeMillis()
        // lastCountTime changes only for items that produce an action, so a sighting inside the
        // delay window does not push the window further out.
        val actions = items.mapNotNull { item ->
            val uuid = getUniqueBarcodeUUID(item)
            val last = lastCountTime[uuid]
            // Example in COUNTING mode with countingRepeatDelay 1000 and a last count at 5000: a
            // frame at 5600 yields nothing, and one at 6000 yields CounterUp and stores 6000. In
            // any other mode, only the first sighting adds the barcode.
            when {
                last == null -> BarcodeAction.AddBarcode(item, initialCount, true)
                useCase.mode == MultipleBarcodesScanningMode.COUNTING && now - last >= useCase.countingRepeatDelay ->
                    BarcodeAction.CounterUp(uuid)
                else -> null
            }?.also { lastCountTime[uuid] = now }
        }
        // A frame where nothing counted makes no beep.
        if (actions.isNotEmpty()) {
            // The beep plays before the actions are emitted in frame order.
            viewModelScope.launch(dispatcher) {
                playBleepSound()
                actions.forEach { barcodeActions.emit(it) }
            }
        }
    }

    /**
     * Forgetting the uuid means the next sighting adds the barcode anew with AddBarcode.
     */
    override suspend fun onDeleteBarcode(uuid: String) {
        lastCountTime.remove(uuid)
    }

    /**
     * Clears the timing record too, so every barcode counts as new after a reset.
     */
    override fun resetDetectedBarcodes() {
        super.resetDetectedBarcodes()
        lastCountTime.clear()
    }

    override suspend fun processAction(action: UiAction) {
        when (action) {
            is BarcodeSubmit -> {
                // Entries with no barcodeItem are left out. Each kept entry carries its current
                // count into toV2.
                val result = BarcodeScannerResult(
                    items = barcodes.value.mapNotNull { data -> data.barcodeItem?.toV2(data.count) }
                )
                resultFlow.emit(Result.Success(result))
                // In continuous mode the list starts again and the screen stays open.
                if (enableContinuousScanning) {
                    // The scan delay, the list and the mapping state are reset together, so the
                    // next frames start a fresh list.
                    setInitialScanDelay()
                    resetDetectedBarcodes()
                    resetMapping()
                }
            }
            is BarcodeArClicked -> countBarcodes(listOf(action.barcodeItem))
            is BarcodeAction -> barcodeActions.emit(action)
            else -> {/* no-op */
            }
        }
    }

    /**
     * Routed through actions, so the tap goes through processAction and follows the same repeat
     * rules as a detection.
     */
    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch { actions.emit(BarcodeArClicked(barcodeItem)) }
    }

    fun onSubmitClick() {
        viewModelScope.launch { actions.emit(BarcodeSubmit) }
    }

    /**
     * Cleared at once, before ClearAll is processed, so frames arriving in between already count
     * as new barcodes.
     */
    fun onClearAllClick() {
        lastCountTime.clear()
        viewModelScope.launch { actions.emit(BarcodeAction.ClearAll) }
    }

    /**
     * The counter buttons bypass lastCountTime, so they do not restart the repeat delay.
     */
    fun onCounterPlus(uuid: String) {
        viewModelScope.launch { actions.emit(BarcodeAction.CounterUp(uuid)) }
    }

    fun onCounterMinus(uuid: String) {
        viewModelScope.launch { actions.emit(BarcodeAction.CounterDown(uuid)) }
    }

    /**
     * Swipe to delete.
     */
    fun onDeleteItem(uuid: String) {
        viewModelScope.launch { actions.emit(BarcodeAction.DeleteBarcode(uuid)) }
    }

    /**
     * Does nothing for an unknown uuid. An open dialog makes detectionProcessingEnabled false,
     * which pauses counting.
     */
    fun onCounterManual(uuid: String) {
        scannedBarcodes.value[uuid]?.let { manualEditDialog.value = ManualEditDialogData(uuid, it.count, maxManualCount) }
    }

    /**
     * Closing the dialog resumes counting. The count is not clamped here; maxCount only reaches
     * the dialog.
     */
    fun onSetBarcodeCounter(uuid: String, count: Int) {
        manualEditDialog.value = null
        viewModelScope.launch { actions.emit(BarcodeAction.SetCount(uuid, count)) }
    }

    fun onCancelBarcodeCounter() {
        manualEditDialog.value = null
    }

    companion object {
        /**
         * Frame detection interval in milliseconds, and the ceiling passed to the manual count
         * dialog.
         */
        private const val defaultDetectionIntervalMs = 10L
        private const val maxManualCount = 999999
    }
}
