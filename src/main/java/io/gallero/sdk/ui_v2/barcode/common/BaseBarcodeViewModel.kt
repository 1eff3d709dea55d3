/*
 * Base view model for barcode scanner screens. It keeps the scanned barcodes in a map keyed by
 * text and format, and most changes to that map go through BarcodeAction values handled in order
 * by one collector started in init. Adding a new barcode creates default display data and, when
 * the app supplies a mapper, starts a timed async load. That load sets the entry to loading, then
 * to loaded or error, by emitting further actions. The class also records the preview frame size,
 * runs the auto-cancel and initial-scan-delay timers, and sets up the beeper, which is released in
 * onCleared.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import com.example.gallero_lib_complete.R
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.common.mappers.getName
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem as V2BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Subclasses supply the configuration, the detector frame handler and the AR click handling; the
 * dispatcher given here runs most of the coroutines this class launches.
 */
abstract class BaseBarcodeViewModel(
    cameraConfiguration: CameraConfiguration,
    nativeConfiguration: BarcodeNativeConfiguration,
    internal val dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    private val beeper: SoundController
) : GalleroComposeCameraViewModel(cameraConfiguration, flashAvailable) {

    abstract val configuration: BarcodeScannerConfiguration

    val nativeConfiguration: BarcodeNativeConfiguration = nativeConfiguration

    abstract fun onArBarcodeItemClick(barcodeItem: BarcodeItem)

    /**
     * With no replay or buffer, emit suspends until current collectors take the result, and a
     * result emitted while nothing collects is lost.
     */
    val resultFlow = MutableSharedFlow<Result<BarcodeScannerResult, ScanningError>>()
    /**
     * Unbuffered, so emitting suspends until the collector in init has taken the action; that
     * collector is the only place these actions are applied.
     */
    internal val barcodeActions = MutableSharedFlow<BarcodeAction>()

    protected open val barcodeInfoMapping: BarcodeInfoMapping? = null
    protected open val barcodeItemMapper: BarcodeItemMapper? = null

    /**
     * Replay of one lets a collector that subscribes late still get the latest frame size at once.
     */
    val frameSizeFlow = MutableSharedFlow<FrameHandler.Frame>(replay = 1)
    internal var currentFrameSize: FrameHandler.Frame? = null

    protected val frameHandlerEnabled = MutableStateFlow(false)
    abstract val frameHandler: BarcodeDetectorFrameHandler
    /**
     * Records only frame metadata; replacing the bytes with an empty array keeps the stored and
     * emitted frame from holding the image data.
     */
    val screenSizeFrameHandler: FrameHandler = object : FrameHandler() {
        override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
            val emptyFrame = previewFrame.copy(frame = byteArrayOf())
            currentFrameSize = emptyFrame
            // tryEmit is used because handleFrame is not a suspend function, so emit cannot be
            // called here.
            frameSizeFlow.tryEmit(emptyFrame)
            return false
        }
    }

    init {
        beeper.setUp()

        // Actions are applied one at a time on viewModelScope, so each read-then-write of
        // scannedBarcodes here is not interleaved with another action.
        barcodeActions.onEach { action ->
            when (action) {
                is BarcodeAction.AddBarcode -> addBarcodeItem(action)
                is BarcodeAction.CounterDown -> scannedBarcodes.value[action.uuid]?.let { currentItem ->
                    if (currentItem.count > 1) {
                        scannedBarcodes.value += action.uuid to currentItem.copy(count = currentItem.count - 1)
                    } else {
                        scannedBarcodes.value -= action.uuid
                        onDeleteBarcode(action.uuid)
                    }
                }
                is BarcodeAction.CounterUp -> scannedBarcodes.value[action.uuid]?.let { currentItem ->
                    scannedBarcodes.value += action.uuid to currentItem.copy(count = currentItem.count + 1)
                }
                is BarcodeAction.UpdateFormattedData -> {
                    // Only an existing entry is replaced, so a mapping result that arrives after
                    // the barcode was deleted does not add it back.
                    if (scannedBarcodes.value[action.uuid] != null) {
                        scannedBarcodes.value += action.uuid to action.data
                    }
                }
                is BarcodeAction.DeleteBarcode -> {
                    scannedBarcodes.value -= action.uuid
                    onDeleteBarcode(action.uuid)
                }
                is BarcodeAction.ClearAll -> scannedBarcodes.value = emptyMap()
                is BarcodeAction.UpdateTimestamp -> {
                    // Stamps the time the action is applied, not the time it was emitted.
                    scannedBarcodes.value[action.uuid]?.let { currentItem ->
                        scannedBarcodes.value += action.uuid to currentItem.copy(timestamp = currentSyncTimeMillis())
                    }
                }
                is BarcodeAction.UpdateImage -> {
                    scannedBarcodes.value[action.uuid]?.let { currentItem ->
                        scannedBarcodes.value += action.uuid to currentItem.copy(barcodeImageBitmap = action.image)
                    }
                }
                is BarcodeAction.SetCount -> {
                    scannedBarcodes.value[action.uuid]?.let { currentItem ->
                        scannedBarcodes.value += action.uuid to currentItem.copy(count = action.count)
                    }
                }
                is BarcodeAction.RegisterExpectedBarcode -> {
                    onRegisterExpectedBarcode(action.barcodeItem)
                }
                else -> {
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Overridable hooks that subclasses use to react to expected barcodes, deletions and the end
     * of mapping; by default they do nothing.
     */
    protected open suspend fun onRegisterExpectedBarcode(expectedBarcode: ExpectedBarcode) {
        // do nothing
    }

    protected open suspend fun onDeleteBarcode(uuid: String) {
    }

    protected open suspend fun onBarcodeDataError(uuid: String) {
        // do nothing
    }

    protected open suspend fun onBarcodeDataLoaded(uuid: String) {
        // do nothing
    }

    /** Whether the given barcode should be highlighted; by default none is. */
    open fun shouldHighlight(barcodeItem: BarcodeItem): Boolean = false

    /**
     * Keyed by getUniqueBarcodeUUID, so the same text in two formats gives two entries.
     */
    internal var scannedBarcodes: MutableStateFlow<Map<String, BarcodeFormattedData>> =
        MutableStateFlow(emptyMap())
    /**
     * Holds a running mapping job per key; while a key is present, mapDataForBarcodeItem starts no
     * second load for it.
     */
    internal var barcodeMappingJobs: MutableStateFlow<Map<String, Job>> = MutableStateFlow(emptyMap())
    /**
     * Caches successful mapper results, so a later mapping of the same key skips the mapper and
     * the timeout.
     */
    private val barcodeMappedData = mutableMapOf<String, BarcodeMappedData>()

    protected open val initialCount: Int = 1

    protected val enableContinuousScanning = nativeConfiguration.enableContinuousScanning

    /**
     * A barcode that is already in the map is left unchanged, so scanning it again does not raise
     * its count.
     */
    internal open suspend fun addBarcodeItem(barcode: BarcodeAction.AddBarcode) {
        val barcodeItem = barcode.barcodeItem
        val thisBarcodeUUID = getUniqueBarcodeUUID(barcodeItem)
        if (scannedBarcodes.value[thisBarcodeUUID] == null) {
            // Without a timestamp request the entry keeps null, which UpdateTimestamp can fill
            // later.
            val currentTime = if (barcode.withTimeStamp) currentSyncTimeMillis() else null
            // The count comes from the action and replaces the initialCount set by
            // getNewBarcodeData.
            var barcodeData = getNewBarcodeData(barcodeItem).copy(
                count = barcode.count,
                timestamp = currentTime
            )
            scannedBarcodes.value += thisBarcodeUUID to barcodeData
            // Mapping starts only for newly added entries; retries go through onRetryErrorClicked.
            mapDataForBarcodeItem(barcodeItem)
        }
    }

    protected open fun getUniqueBarcodeUUID(item: BarcodeItem): String {
        // For example, text "4006381333931" in a format named EAN_13 gives the key
        // "4006381333931_EAN_13".
        return (item.textWithExtension + "_" + item.barcodeFormat.name)
    }

    fun mapDataForBarcodeItem(barcodeItem: BarcodeItem) {
        val uniqueBarcodeUUID = getUniqueBarcodeUUID(barcodeItem)

        // The elvis branch runs only when there is no mapper, because the let block returns Unit
        // even when it skips a running job; without a mapper, data counts as loaded at once.
        barcodeInfoMapping
            ?.barcodeItemMapper
            ?.let { barcodeItemMapper ->
                if (!barcodeMappingJobs.value.containsKey(uniqueBarcodeUUID)) {
                    val job = viewModelScope.launch(dispatcher) {
                        try {
                            // A cached result skips both the loading state and the mapper call.
                            val mapped = barcodeMappedData[uniqueBarcodeUUID]
                                ?: withTimeoutOrNull(mappingTimeout) {
                                    withContext(dispatcher) {
                                        // Marks the entry as loading before the mapper is called,
                                        // so the UI can show progress; a deleted entry is skipped.
                                        scannedBarcodes.value[uniqueBarcodeUUID]?.let {
                                            barcodeActions.emit(
                                                BarcodeAction.UpdateFormattedData(
                                                    uniqueBarcodeUUID,
                                                    it.copy(
                                                        isLoading = true,
                                                        isError = false
                                                    )
                                                )
                                            )
                                        }
                                        val data = loadData(
                                            barcodeItemMapper,
                                            barcodeItem.toV2(1),
                                        )
                                        // Only successful results are cached; errors and timeouts
                                        // are mapped again on retry.
                                        barcodeMappedData += uniqueBarcodeUUID to data
                                        data
                                    }
                                } ?: throw IllegalStateException("Mapping timeout")
                            // The job entry is removed first, so a later retry for this key is not
                            // blocked.
                            barcodeMappingJobs.value -= uniqueBarcodeUUID
                            // If the barcode was removed while loading, the result is dropped and
                            // onBarcodeDataLoaded is not called.
                            val formattedData = scannedBarcodes.value[uniqueBarcodeUUID]
                                ?: return@launch
                            // Title, subtitle and image come from the mapper, while count,
                            // timestamp and bitmap keep their current values.
                            val mappedFormattedData = formattedData.copy(
                                title = mapped.title,
                                subtitle = mapped.subtitle,
                                barcodeImage = mapped.barcodeImage,
                                isLoading = false,
                                isError = false
                            )
                            barcodeActions.emit(
                                BarcodeAction.UpdateFormattedData(
                                    uuid = uniqueBarcodeUUID,
                                    data = mappedFormattedData
                                )
                            )
                            onBarcodeDataLoaded(uniqueBarcodeUUID)
                        } catch (ex: IllegalStateException) {
                            barcodeMappingJobs.value -= uniqueBarcodeUUID
                            val formattedData = scannedBarcodes.value[uniqueBarcodeUUID]
                                ?: return@launch
                            barcodeActions.emit(
                                BarcodeAction.UpdateFormattedData(
                                    uuid = uniqueBarcodeUUID,
                                    data = formattedData.copy(
                                        isLoading = false,
                                        isError = true
                                    )
                                )
                            )
                            onBarcodeDataError(uniqueBarcodeUUID)
                        }
                    }
                    barcodeMappingJobs.value += uniqueBarcodeUUID to job
                }
            } ?: viewModelScope.launch {
                // without a mapper the data counts as loaded right away
                onBarcodeDataLoaded(uniqueBarcodeUUID)
            }
    }

    /**
     * Hands [barcodeItem] to the app's [mapper] and waits for its data; a failed mapping throws
     * [IllegalStateException].
     */
    private suspend fun loadData(mapper: BarcodeItemMapper, barcodeItem: V2BarcodeItem): BarcodeMappedData =
        suspendCancellableCoroutine { continuation ->
            mapper.mapBarcodeItem(barcodeItem, object : BarcodeMappingResult {
                // The mapper may call back on any thread; resuming the continuation returns to the
                // suspended coroutine's own context.
                override fun onResult(barcodeMappedData: BarcodeMappedData) = continuation.resume(barcodeMappedData)

                override fun onError() = continuation.resumeWithException(IllegalStateException("Mapping failed"))
            })
        }

    /**
     * Emits AutoCancelTimeout once the configured delay ends; zero or a negative value turns the
     * auto-cancel off.
     */
    protected fun setUpAutoCancelTimeout() {
        if (configuration.timeouts.autoCancelTimeout > 0) {
            viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.autoCancelTimeout.toLong())
                resultFlow.emit(Result.Failure(ScanningError.AutoCancelTimeout))
            }
        }
    }

    /**
     * Detection is turned off first, so every call starts the delay again. For example, 500 turns
     * the frame handler on after 500 ms, while 0 turns it on at once.
     */
    protected fun setInitialScanDelay() {
        frameHandlerEnabled.value = false
        if (configuration.timeouts.initialScanDelay > 0) {
            viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.initialScanDelay.toLong())
                frameHandlerEnabled.value = true
            }
        } else {
            frameHandlerEnabled.value = true
        }
    }

    /**
     * Only entries in error that still hold their barcodeItem are mapped again; keys that already
     * have a running job are skipped inside mapDataForBarcodeItem.
     */
    open suspend fun onRetryErrorClicked() {
        scannedBarcodes.value
            .filter { it.value.isError }
            .values
            .forEach { data ->
                data.barcodeItem?.let {
                    mapDataForBarcodeItem(it)
                }
            }
    }

    /**
     * An unseen barcode gets default data returned at once, and its addition is queued without a
     * timestamp; if several calls queue it twice, addBarcodeItem ignores the duplicates.
     */
    internal open fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        var items = scannedBarcodes.value[getUniqueBarcodeUUID(barcodeItem)]
        if (items == null) {
            items = getNewBarcodeData(barcodeItem)
            viewModelScope.launch(dispatcher) {
                barcodeActions.emit(BarcodeAction.AddBarcode(barcodeItem, initialCount, false))
            }
        }
        return items
    }

    internal fun getNewBarcodeData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        val uniqueBarcodeUUID = getUniqueBarcodeUUID(barcodeItem)
        // The raw text and format name are shown until mapping replaces them.
        return BarcodeFormattedData(
            uuid = uniqueBarcodeUUID,
            title = barcodeItem.textWithExtension,
            subtitle = barcodeItem.barcodeFormat.toV2().getName(),
            barcodeImage = "BARCODE_IMAGE",
            barcodeItem = barcodeItem,
            barcodeImageBitmap = barcodeItem.image,
            count = initialCount,
            isLoading = setupLoadingDefaultValue()
        )
    }

    /**
     * New entries start as loading whenever the subclass supplies barcodeItemMapper.
     */
    private fun setupLoadingDefaultValue() = barcodeItemMapper != null

    /**
     * Applies the sound resource, the beep switch and the vibration switch to the shared beeper.
     */
    protected fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {
        // set also the Vibration enabled to vibrate the device
        when (beepConfig.soundType) {
            SoundType.CLASSIC_BEEP -> beeper.setBleepResId(R.raw.bleep)
            SoundType.MODERN_BEEP -> beeper.setBleepResId(R.raw.bleep_modern)
            else -> {
                // other sound types keep the current resource
            }
        }
        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    var beepJob: Job? = null

    /**
     * A new beep is skipped while the previous one is still active, so quick detections in a row
     * do not overlap.
     */
    protected suspend fun playBleepSound() {
        if (beepJob?.isActive == true) {
            return
        }
        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    /**
     * Cancels every running load and clears the cache, so the next mapping of any key calls the
     * mapper again.
     */
    protected fun resetMapping() {
        barcodeMappingJobs.value.forEach { it.value.cancel() }
        barcodeMappingJobs.value = emptyMap()
        barcodeMappedData.clear()
    }

    protected open fun resetDetectedBarcodes() {
        scannedBarcodes.value = emptyMap()
    }

    /**
     * The beeper, set up in init, is released before the base class clears.
     */
    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    companion object {
        const val mappingTimeout = 5000L
    }
}
