/*
 * Keeps the scanner screen's state as flows that DocumentScannerView collects, and turns view
 * callbacks into state changes and navigation events. Frame results come in through
 * updateDetectionStatus. A snapped JPEG comes in through pageSnapped, which stops frames, decodes
 * and rotates it off the main thread, stores it as a page and appends it to snappedPages. With
 * multi-page on, frames resume afterwards and the user ends the screen through onSavePagesClicked
 * or back. The navigation flow comes from the delegated RouterImpl.
 */
package io.gallero.sdk.ui.view.camera

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.imagefilters.LegacyFilter
import io.gallero.imagefilters.ParametricFilter
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The finder document scanner's state: each snapped picture becomes a page of the page storage (its
 * polygon found by the contour detector, filtered with [parametricFilter]); without multi-page the
 * first page closes the screen.
 */
internal class FinderDocumentScannerViewModel(
    override val scanner: ContourDetector,
    private val pageStorageProcessor: PageStorageProcessor,
    private val pageProcessor: PageProcessor
) : ViewModel(), ICameraView.ViewModel, Router by RouterImpl() {

    /**
     * Only pageSnapped appends to it, and the list is replaced rather than mutated so collectors
     * see each change.
     */
    override val snappedPages = MutableStateFlow<List<Page>>(emptyList())
    /**
     * Kept equal to the size of snappedPages after each append.
     */
    override val snappedPagesCount = MutableStateFlow(0)
    override val flash = MutableStateFlow(false)
    override val autoSnapping = MutableStateFlow(true)
    /**
     * Null means the controller keeps its own sensitivity.
     */
    override val autosnapSensitivity = MutableStateFlow<Float?>(null)
    override val multiPage = MutableStateFlow(false)
    override val parametricFilter = MutableStateFlow<ParametricFilter>(LegacyFilter())
    override val stopNewFrames = MutableStateFlow(false)
    override val cameraOpened = MutableStateFlow(false)
    override val shutterSoundEnabled = MutableStateFlow(true)
    override val requiredAspectRatio = MutableStateFlow<List<AspectRatio>>(emptyList())
    override val ignoreBadAspectRatio = MutableStateFlow(false)
    override val forceUserGuidance = MutableStateFlow(false)
    override val pictureProcessing = MutableStateFlow(false)
    /**
     * Holds one pending status and drops the oldest, so tryEmit never fails from the frame
     * callback and slow collectors see only the newest.
     */
    override val detectionStatus =
        MutableSharedFlow<DetectionStatus>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Same buffering, so a key press leaves at most one pending snap.
     */
    override val snapEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Null matches no key code in onKeyPressed.
     */
    override var hardwareButtonKeyCode: Int? = null
    override var shutterButtonHidden = false

    override fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        this.ignoreBadAspectRatio.value = ignoreBadAspectRatio
    }

    /**
     * Keeps the finder overlay and the scanner's required ratios in step; setting only the flow
     * would change just the overlay.
     */
    fun setRequiredAspectRatios(aspectRatios: List<AspectRatio>) {
        requiredAspectRatio.value = aspectRatios
        scanner.setRequiredAspectRatios(aspectRatios)
    }

    override fun updateDetectionStatus(status: DetectionStatus) {
        detectionStatus.tryEmit(status)
    }

    /** Stores the picture as a page; frames are not handled meanwhile. */
    override fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        // Frames and the shutter stop before the work starts, so no second picture or auto-snap
        // begins while this one is stored.
        stopNewFrames.value = true
        pictureProcessing.value = true
        viewModelScope.launch {
            // Decoding, rotating, storing and filtering run on the default dispatcher; the state
            // updates after this block run back in viewModelScope's main context.
            val page = withContext(Dispatchers.Default) {
                // The decoded bitmap is turned by the capture's orientation in degrees, so the
                // stored page is upright.
                val picture = ContourDetector.createBitmapFromEncodedData(image).rotated(captureInfo.imageOrientation)
                val page = pageStorageProcessor.createPage(picture)
                val filter = parametricFilter.value
                // With the default LegacyFilter the stored page is returned unfiltered.
                if (filter == LegacyFilter()) page else pageProcessor.applyFilter(page, filter)
            }
            snappedPages.value = snappedPages.value + page
            snappedPagesCount.value = snappedPages.value.size
            pictureProcessing.value = false
            // Multi-page resumes frames; otherwise the first page ends the screen with that single
            // page and the flash state, and frames stay stopped.
            if (multiPage.value) {
                stopNewFrames.value = false
            } else {
                navigate(DocumentScannerNavigationEvent.CloseSnapping(snappedPages.value, flash.value))
            }
        }
    }

    /** A key press: the hardware snap button takes a picture. */
    fun onKeyPressed(keyCode: Int): Boolean =
        (keyCode == hardwareButtonKeyCode && !shutterButtonHidden).also { if (it) snapEvent.tryEmit(Unit) }

    override fun onAutoSnappingClicked() {
        autoSnapping.value = !autoSnapping.value
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onMultiPageClicked() {
        multiPage.value = !multiPage.value
    }

    /**
     * Clears polygon history from an earlier camera session on each opening.
     */
    override fun onCameraOpened() {
        scanner.resetPolygonHistory()
    }

    override fun onLicenseInvalid() {
        viewModelScope.launch { navigate(CommonNavigationEvent.InvalidLicense) }
    }

    override fun onCancelClicked() {
        viewModelScope.launch { navigate(CommonNavigationEvent.Cancel) }
    }

    /** Returns the pages snapped so far; without any, nothing happens. */
    override fun onSavePagesClicked() {
        // With nothing to return the call is ignored, rather than closing with an empty list.
        if (snappedPages.value.isEmpty()) return
        viewModelScope.launch {
            navigate(DocumentScannerNavigationEvent.CloseSnapping(snappedPages.value, flash.value))
        }
    }

    /** The user leaves the screen: the pages snapped so far are returned, else the screen is cancelled. */
    override fun onFinishCurrentState() {
        if (snappedPages.value.isEmpty()) onCancelClicked() else onSavePagesClicked()
    }

    /**
     * Any multiple of 360, including 0 and -360, returns the same bitmap; otherwise a filtered,
     * rotated copy is made, so 90 turns 4000x3000 into 3000x4000.
     */
    private fun Bitmap.rotated(degrees: Int): Bitmap =
        if (degrees % 360 == 0) this
        else Bitmap.createBitmap(this, 0, 0, width, height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
}
