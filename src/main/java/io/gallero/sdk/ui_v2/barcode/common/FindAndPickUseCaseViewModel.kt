/*
 * Runs a find-and-pick barcode screen: a fixed list of expected barcodes is registered into
 * scannedBarcodes, keyed by barcode value, and camera detections or user taps raise each entry's
 * count toward its expected count. Camera frames reach resultHandler from
 * BarcodeDetectorFrameHandler and pass the detectionProcessingEnabled gate. processBarcodeItem
 * then turns each frame into BarcodeAction events. The public on* methods emit private UiAction
 * objects onto actions, and processAction turns these into more BarcodeAction events, dialog
 * changes or the final BarcodeScannerResult. The dialog flow is shared state: while it holds
 * anything but None, detections are not counted.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.util.Log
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
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodesExtensionFilter
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

internal class FindAndPickUseCaseViewModel(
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
     * The modal currently requested; both showDialog and the detection gate read it through the
     * dialog flow.
     */
    sealed class FindAndPickDialog

    object FindAndPickDialogPartial : FindAndPickDialog()
    object FindAndPickDialogConfirmation : FindAndPickDialog()
    /**
     * Carries the uuid, current count and expected count of the entry whose count is being edited
     * by hand.
     */
    class FindAndPickDialogEditCount(val data: ManualEditDialogData) : FindAndPickDialog()
    object None : FindAndPickDialog()

    /**
     * Starts at None; BarcodeSetCount for a known uuid, BarcodeCancelCounter and
     * BarcodeCancelConfirmation set it back to None.
     */
    val dialog = MutableStateFlow<FindAndPickDialog>(None)
    val showDialog: StateFlow<Boolean> = dialog
        .map { it !is None }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)
    /**
     * Unchecked cast: a configuration whose useCase is not a FindAndPickScanningMode throws
     * ClassCastException while the view model is being built.
     */
    private val useCase: FindAndPickScanningMode = configuration.useCase as FindAndPickScanningMode

    override val frameHandler = BarcodeDetectorFrameHandler(detector)

    /**
     * Frame detections are skipped only when the overlay is visible and automatic selection is
     * off. proceedArClick separately ignores clicks whenever automatic selection is on.
     */
    private val arOverlayEnabled= useCase.arOverlay.visible
    private val arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled

    /**
     * Open only with camera permission, with the camera not hovered and with no dialog shown;
     * resultHandler reads its value for every frame.
     */
    private var detectionProcessingEnabled: StateFlow<Boolean> = combine(
        permissionEnabled,
        cameraHovered,
        dialog
    ) { permissionEnabled, cameraHovered, dialog ->
        permissionEnabled && !cameraHovered && dialog == None
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Only uuids already in scannedBarcodes (registered expected barcodes) produce actions; any
     * other value yields an empty list. Example with countingRepeatDelay 1000: an entry stamped at
     * 5000 ignores a detection at 5600 but accepts one at 6000, because 1000 is not below 1000.
     */
    private fun processBarcodeItem(barcodeItem: BarcodeItem): List<BarcodeAction> {
        val uuid = barcodeItem.uuid
        val actions = mutableListOf<BarcodeAction>()
        val formattedData = scannedBarcodes.value[barcodeItem.uuid]
        if (formattedData != null) {
            val time = formattedData.timestamp
            if (time != null && currentSyncTimeMillis() - time < useCase.countingRepeatDelay) {
                // repeat delay not elapsed yet
                return emptyList()
            }
            // An expected count of 0 or less sets no upper limit; otherwise detection stops adding
            // once count reaches it.
            if (formattedData.expectedCount > 0 && formattedData.count >= formattedData.expectedCount) {
                return emptyList()
            }
            // UpdateTimestamp comes last and restarts the repeat-delay window checked above.
            actions.add(BarcodeAction.CounterUp(uuid))
            barcodeItem.image?.let { actions.add(BarcodeAction.UpdateImage(uuid, it)) }
            actions.add(BarcodeAction.UpdateTimestamp(uuid))
        }
        return actions
    }

    /**
     * Flattens the map's values into a list, in the map's iteration order, for the UI and for
     * submission.
     */
    val barcodes = scannedBarcodes
        .map { map -> map.map { it.value } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val count = barcodes
        .map { list -> list.sumOf { it.count } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * Sum of expected counts over all entries, compared against count by submitButtonEnabled.
     */
    val requestedCount = barcodes
        .map { list -> list.sumOf { it.expectedCount } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * count is the sum of the scanned counts of all entries. Example: two expected barcodes with
     * expected count 3 each and one scan give 1 against 6, so only allowPartialScan enables the button.
     */
    val submitButtonEnabled = combine(count, requestedCount) { count, requestedCount ->
        (count > 0 && useCase.allowPartialScan) || (count >= requestedCount)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Always returns false. A Failure, which carries an SdkLicenseError, launches
     * handleLicenseInvalid in viewModelScope and is not handled on the calling thread.
     */
    private val resultHandler = object : BarcodeDetectorFrameHandler.ResultHandler {
        override fun handle(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>): Boolean {
            when (result) {
                is FrameHandlerResult.Success -> {
                    // Frames arriving while a dialog is open or the camera is hovered are dropped,
                    // not queued.
                    if (detectionProcessingEnabled.value) {
                        val barcodeResult = result.value
                        if (barcodeResult != null && !barcodeResult.barcodeItems.isNullOrEmpty()) {
                            processBarcodeResult(result)
                        }
                    }
                }
                is FrameHandlerResult.Failure -> {
                    viewModelScope.launch {
                        handleLicenseInvalid()
                    }
                }
            }
            return false
        }
    }

    /**
     * runBlocking holds the frame-delivering thread until every action has been emitted, so the
     * next frame sees the updated counts and timestamps. Frames are skipped while currentFrameSize
     * is null.
     */
    private fun processBarcodeResult(result: FrameHandlerResult.Success<BarcodeScanningResult>) =
        runBlocking {
            // With the AR overlay and manual selection, detections are counted only on click
            if(arOverlayEnabled && !arOverlayAutoSelectionEnabled) {
                return@runBlocking
            }
            result.value?.let { scanningResult ->
                if (scanningResult.barcodeItems.isNotEmpty() && currentFrameSize != null) {
                    // distinctBy on uuid means several detections of the same value in one frame
                    // raise that entry by at most one.
                    val actions = scanningResult.barcodeItems.distinctBy { it.uuid }.map {
                        Log.d("FindAndPickUseCase", "Barcode detected: " + it.text)
                        processBarcodeItem(it)
                    }.flatten()
                    // The bleep plays once per frame that changed anything, not once per barcode.
                    if (actions.isNotEmpty()) {
                        playBleepSound()
                    }
                    // Each action is emitted in its own coroutine, and awaitAll keeps runBlocking
                    // from returning before all of them finish.
                    actions.map {
                        viewModelScope.async {
                            emitBarcodeAction(it)
                        }
                    }.awaitAll()
                }
            }
        }

    /**
     * Expected barcodes are registered in a launched coroutine, so registration runs after init
     * returns rather than inside it.
     */
    init {
        viewModelScope.launch {
            useCase.expectedBarcodes.map { expectedBarcode ->
                viewModelScope.async {
                    emitExpectedBarcodeRegistration(expectedBarcode)
                }
            }.awaitAll()
        }
        setupBeeper(
            beepConfig = configuration.sound,
            vibrationEnabled = configuration.vibration.enabled
        )
        setUpAutoCancelTimeout()
        detector.setConfig(configuration.recognizerConfiguration.toSdk())
        // Only the two named enum values install a filter; every other value passes null.
        frameHandler.setBarcodeFilter(
            when (configuration.recognizerConfiguration.barcodesExtensionFilter) {
                BarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> BarcodeExtensionsFilter()
                BarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> BarcodeEanUpcNoExtensionsFilter()
                else -> null
            }
        )
        // Blank or null patterns are ignored. A non-blank pattern leads to a second
        // setBarcodeFilter call, made after the extension choice above.
        configuration.recognizerConfiguration.barcodesRegexFilter?.takeIf { it.isNotBlank() }?.let {
            frameHandler.setBarcodeFilter(BarcodeRegexFilter(it))
        }
        frameHandler.setDetectionInterval(defaultDetectionIntervalMs)
        frameHandler.addResultHandler(resultHandler)
        // Keeps frameHandler.enabled in step with frameHandlerEnabled for as long as
        // viewModelScope lives.
        frameHandlerEnabled.onEach { enabled ->
            frameHandler.enabled = enabled
        }.launchIn(viewModelScope)
        setInitialScanDelay()
    }

    /**
     * Because uuid is the barcode value, two expected barcodes with the same value share one key,
     * and the later registration overwrites the earlier entry.
     */
    override suspend fun onRegisterExpectedBarcode(expectedBarcode: ExpectedBarcode) {
        val uuid = expectedBarcode.uuid
        val formattedData = BarcodeFormattedData(
            uuid = uuid,
            title = expectedBarcode.title ?: expectedBarcode.barcodeValue,
            barcodeImage = expectedBarcode.image,
            expectedCount = expectedBarcode.count,
        )
        scannedBarcodes.value += uuid to formattedData
    }

    /**
     * After the base reset, expected barcodes are registered again so their entries and expected
     * counts come back into scannedBarcodes.
     */
    override fun resetDetectedBarcodes() {
        super.resetDetectedBarcodes()
        viewModelScope.launch {
            useCase.expectedBarcodes.map {
                viewModelScope.async { emitExpectedBarcodeRegistration(it) }
            }.awaitAll()
        }
    }

    override suspend fun processAction(action: UiAction) {
        when (action) {
            is BarcodeAction.CounterUp -> {
                // No expected-count or repeat-delay check is made here, unlike detection in
                // processBarcodeItem.
                barcodeActions.emit(BarcodeAction.CounterUp(action.uuid))
                barcodeActions.emit(BarcodeAction.UpdateTimestamp(action.uuid))
            }

            is BarcodeAction.CounterDown -> {
                // Example: count 2 emits SetCount 1. At count 0, or for an unknown uuid, nothing
                // is emitted.
                val uuid = action.uuid
                scannedBarcodes.value[uuid]?.let { data ->
                    if (data.count > 0) {
                        barcodeActions.emit(BarcodeAction.SetCount(uuid, data.count - 1))
                        barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
                    }
                }
            }

            is BarcodeEditCount -> {
                // Opens the manual edit dialog for known uuids only; opening it also pauses
                // detection counting through the dialog gate.
                val uuid = action.uuid
                scannedBarcodes.value[uuid]?.let { data ->
                    dialog.value = FindAndPickDialogEditCount(
                        ManualEditDialogData(
                            uuid,
                            data.count,
                            data.expectedCount
                        )
                    )
                    barcodeActions.emit(BarcodeAction.UpdateTimestamp(action.uuid))
                }
            }

            is BarcodeSetCount -> {
                // For an unknown uuid neither the count nor the dialog changes, so the edit dialog
                // stays open.
                val uuid = action.uuid
                scannedBarcodes.value[uuid]?.let {
                    barcodeActions.emit(BarcodeAction.SetCount(uuid = uuid, count = action.count))
                    dialog.value = None
                }
            }

            is BarcodeDeleteItem -> {
                // The entry is set to 0 but stays in scannedBarcodes, so it is still listed and
                // still submitted.
                barcodeActions.emit(BarcodeAction.SetCount(uuid = action.uuid, count = 0))
            }

            is BarcodeSubmit -> {
                // Every entry is submitted, including those at count 0. Entries without a detected
                // barcodeItem fall back to an item built from the expected barcode's value, or
                // from the uuid, with an empty image byte array.
                if (barcodes.value.isNotEmpty()) {
                    val result = BarcodeScannerResult(
                        items = barcodes.value.map { formattedData ->
                            formattedData.barcodeItem?.toV2(formattedData.count) ?: run {
                                val expectedBarcode = useCase.expectedBarcodes.firstOrNull {
                                    it.uuid == formattedData.uuid
                                }
                                io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem(
                                    null,
                                    formattedData.count,
                                    expectedBarcode?.barcodeValue ?: formattedData.uuid,
                                    expectedBarcode?.barcodeValue ?: formattedData.uuid,
                                    ByteArray(0),
                                    null,
                                )
                            }
                        },
                    )
                    resultFlow.emit(Result.Success(result))
                    // In continuous mode, the scan delay, counts and mapping are reset so scanning
                    // can start over on the same screen.
                    if (enableContinuousScanning) {
                        // restore
                        setInitialScanDelay()
                        resetDetectedBarcodes()
                        resetMapping()
                    }
                }
            }

            is BarcodeReset -> {
                // Sets every entry back to 0 while keeping all entries in place.
                scannedBarcodes.value.values.forEach { formattedData ->
                    barcodeActions.emit(BarcodeAction.SetCount(formattedData.uuid, 0))
                }
            }

            is BarcodeArClicked -> {
                val uuid = action.barcodeItem.uuid
                proceedArClick(uuid, action.barcodeItem)
            }

            is BarcodeCancelCounter -> {
                dialog.value = None
            }

            is BarcodeCancelConfirmation -> {
                dialog.value = None
            }

            else -> {/* no-op */
            }
        }
    }

    /**
     * Counts a tapped AR item by one. It does nothing for unknown uuids, entries flagged isError,
     * entries already at or above their expected count, or when automatic selection is on (frame
     * detection counts in that mode). The actions match processBarcodeItem's, and the bleep
     * follows them.
     */
    private suspend fun proceedArClick(uuid: String, barcodeItem: BarcodeItem) {
        scannedBarcodes.value[uuid]?.let { data ->
            if (data.isError) {
                return
            }
            if (data.count >= data.expectedCount) {
                return
            }
            if (useCase.arOverlay.automaticSelectionEnabled) {
                return
            }
            barcodeActions.emit(BarcodeAction.CounterUp(uuid))
            barcodeItem.image?.let {
                barcodeActions.emit(
                    BarcodeAction.UpdateImage(uuid = uuid, image = it)
                )
            }
            barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
            playBleepSound()
        }
    }

    /**
     * Highlights only entries with a positive count; unknown barcodes are never highlighted.
     */
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean =
        scannedBarcodes.value[barcodeItem.uuid]?.count?.let { count ->
            count > 0
        } ?: false

    override fun getUniqueBarcodeUUID(item: BarcodeItem) = item.uuid

    /**
     * With automatic selection off, a known entry at count 0 or below is returned with isError
     * true. Unknown barcodes get a new entry that carries the detected item and is not stored in
     * scannedBarcodes.
     */
    internal override fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        return scannedBarcodes.value[getUniqueBarcodeUUID(barcodeItem)]?.let { data ->
            data.copy(
                isError = if (!useCase.arOverlay.automaticSelectionEnabled) data.count <= 0 else false
            )
        } ?: BarcodeFormattedData(
            uuid = barcodeItem.uuid,
            title = barcodeItem.text,
            barcodeItem = barcodeItem
        )
    }

    /**
     * Each UI entry point only emits a UiAction onto actions from a launched coroutine;
     * processAction applies the change.
     */
    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            actions.emit(BarcodeArClicked(barcodeItem))
        }
    }

    fun onResetClick() {
        viewModelScope.launch {
            actions.emit(BarcodeReset)
        }
    }

    fun onConfirmationDiscarded() {
        viewModelScope.launch {
            actions.emit(BarcodeCancelConfirmation)
        }
    }

    fun onSubmitApproved() {
        viewModelScope.launch {
            actions.emit(BarcodeSubmit)
        }
    }

    /**
     * Example with both dialogs enabled and entries A 3/3 and B 0/2: A reached its expected count,
     * so the confirmation dialog is shown. With confirmation disabled, B being short shows the
     * partial dialog. Only when neither applies is BarcodeSubmit emitted directly.
     */
    fun onSubmitClick() {
        viewModelScope.launch {
            if (useCase.confirmationAlertDialogEnabled && (barcodes.value.any {
                    it.count >= it.expectedCount
                })) {
                dialog.value = FindAndPickDialogConfirmation
            } else if (useCase.partialScannedAlertDialogEnabled && barcodes
                    .value.any { it.count < it.expectedCount }
            ) {
                dialog.value = FindAndPickDialogPartial
            } else {
                actions.emit(BarcodeSubmit)
            }
        }
    }

    fun onItemReset(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeDeleteItem(uuid = uuid))
        }
    }

    fun onCounterMinus(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeAction.CounterDown(uuid = uuid))
        }
    }

    fun onCounterPlus(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeAction.CounterUp(uuid = uuid))
        }
    }

    fun onCounterManual(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeEditCount(uuid = uuid))
        }
    }

    /**
     * Unlike the other entry points, this one and onCancelBarcodeCounter launch on dispatcher.
     */
    fun onSetBarcodeCounter(uuid: String, count: Int) {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeSetCount(uuid = uuid, count = count))
        }
    }

    fun onCancelBarcodeCounter() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeCancelCounter)
        }
    }

    /**
     * Private actions created only by this class's entry points and handled in processAction.
     */
    private object BarcodeCancelConfirmation : UiAction

    private object BarcodeCancelCounter : UiAction

    private class BarcodeSetCount(val uuid: String, val count: Int) : UiAction

    private class BarcodeEditCount(val uuid: String) : UiAction

    private object BarcodeReset : UiAction

    private class BarcodeDeleteItem(val uuid: String) : UiAction

    /**
     * Expected barcodes are keyed by their barcode value.
     */
    private val ExpectedBarcode.uuid
        get() = barcodeValue

    /**
     * Detected items are keyed by their text, so a detection matches the expected barcode whose
     * barcodeValue equals that text.
     */
    private val BarcodeItem.uuid
        get() = text

    companion object {
        /**
         * Milliseconds passed to frameHandler.setDetectionInterval in init.
         */
        private const val defaultDetectionIntervalMs = 10L
    }
}
