/*
 * Holds the cheque screen's state and decides when a reading ends it. onCheckRecognized handles
 * frame results: a license failure navigates to InvalidLicense and an unaccepted result shows the
 * scanning hint. An accepted result either finishes or, with high resolution capture on, stops
 * frames so the view snaps a picture. onCheckSnapped reads that picture off the main thread and
 * then finishes, or resumes frames on an unaccepted result. finish stores the result in the
 * repository and sends CheckRecognized, guarded by done.
 */
package io.gallero.sdk.ui.view.check

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.check.configuration.json.JsonCheckUserGuidanceStrings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * The cheque screen's state: the recognizer reads each frame; the first cheque of an accepted standard
 * is stored in the result repository and returned, or, with [captureHighResolutionImage], a picture is
 * taken and read instead (cut to the cheque that the contour detector finds on it).
 */
internal class CheckRecognizerViewModel(
    override val checkRecognizer: CheckRecognizer,
    override val contourDetector: ContourDetector,
    private val resultRepository: ResultRepository<CheckRecognizerResult>
) : ViewModel(), ICheckRecognizerView.ViewModel, Router by RouterImpl() {

    override val pictureProcessing = MutableStateFlow(false)
    override val shouldProcessFrames = MutableStateFlow(true)
    override val cameraOpened = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val hint = MutableStateFlow<String?>(null)
    override val captureHighResolutionImage = MutableStateFlow(false)

    /**
     * Defaults to every type, so a screen without configured standards accepts any successful
     * reading.
     */
    private var acceptedCheckStandards: List<RootDocumentType> = RootDocumentType.ALL_TYPES
    private var userGuidanceStrings = JsonCheckUserGuidanceStrings()
    /**
     * Set by finish; afterwards frame results no longer lead to a second CheckRecognized.
     */
    private var done = false

    /** The hints of each stage; the screen starts with [JsonCheckUserGuidanceStrings.startScanningMessage]. */
    fun setUserGuidanceStrings(userGuidanceStrings: JsonCheckUserGuidanceStrings) {
        this.userGuidanceStrings = userGuidanceStrings
        // Sets the hint at once, so the start message shows before any frame.
        hint.value = userGuidanceStrings.startScanningMessage
    }

    override fun setAcceptedCheckStandards(acceptedCheckStandards: List<RootDocumentType>) {
        this.acceptedCheckStandards = acceptedCheckStandards
    }

    override fun onCheckRecognized(frameHandlerResult: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>) {
        viewModelScope.launch {
            when (frameHandlerResult) {
                is FrameHandlerResult.Failure -> navigate(CommonNavigationEvent.InvalidLicense)
                is FrameHandlerResult.Success -> {
                    // Late results are dropped; a second accepted frame after finish, or one that
                    // arrives while frames are stopped for a picture, returns here without
                    // navigating.
                    if (done || !shouldProcessFrames.value) return@launch
                    val result = frameHandlerResult.value
                    when {
                        // Order matters: an unaccepted result only changes the hint, even with
                        // high resolution capture on.
                        !result.isAccepted() -> hint.value = userGuidanceStrings.scanningMessage
                        // the view takes the picture once frames stop
                        captureHighResolutionImage.value -> shouldProcessFrames.value = false
                        else -> finish(result)
                    }
                }
            }
        }
    }

    override fun onSnapping() {
        hint.value = userGuidanceStrings.capturingMessage
    }

    override fun onCheckSnapped(jpegImage: ByteArray, captureInfo: CaptureInfo) {
        // Marked first, so the view takes no second picture while this one is read.
        pictureProcessing.value = true
        hint.value = userGuidanceStrings.processingMessage
        viewModelScope.launch {
            val result = try {
                withContext(Dispatchers.Default) {
                    val picture = ContourDetector.createBitmapFromEncodedData(jpegImage)
                    checkRecognizer.recognizeBitmap(picture.croppedToCheck(), captureInfo.imageOrientation)
                }
            } catch (e: SdkLicenseError) {
                // A license error ends the screen without a result.
                navigate(CommonNavigationEvent.InvalidLicense)
                return@launch
            }
            pictureProcessing.value = false
            // The same acceptance rule applies to the picture as to live frames.
            if (result.isAccepted()) {
                finish(result)
            } else {
                // Not accepted: the scanning hint returns and frames resume, so recognition
                // retries on live frames, and the view takes no picture while shouldProcessFrames
                // is true.
                hint.value = userGuidanceStrings.scanningMessage
                shouldProcessFrames.value = true
            }
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onCancelClicked() {
        viewModelScope.launch { navigate(CommonNavigationEvent.Cancel) }
    }

    private suspend fun finish(result: CheckRecognizerResult) {
        // done is set before the suspending store and navigation, so a frame result handled
        // meanwhile already sees it.
        done = true
        // The repository keeps the result; the event carries what addResult returns, together with
        // the result class, and not the result itself.
        val wrapper = ResultWrapper(resultRepository.addResult(result), CheckRecognizerResult::class.java)
        navigate(CheckRecognizerNavigationEvent.CheckRecognized(wrapper))
    }

    /**
     * Accepted only on SUCCESS with a cheque whose type matches an accepted standard; a SUCCESS
     * with a type outside the list is rejected and scanning goes on.
     */
    private fun CheckRecognizerResult.isAccepted(): Boolean =
        status == CheckRecognizerResult.Status.SUCCESS &&
            acceptedCheckStandards.any { it.type.type == check?.type?.type }

    /** The part of the picture inside the cheque's outline, when the contour detector finds one. */
    private fun Bitmap.croppedToCheck(): Bitmap {
        val detection = contourDetector.detect(this)
        // Any status other than OK returns the whole picture, so recognition still runs on it.
        if (detection.status != DetectionStatus.OK) return this
        // polygonF points are taken as fractions of the bitmap size; x from 0.1 to 0.9 on a
        // 1000-pixel width gives columns 100 to 900.
        val left = (detection.polygonF.minOf { it.x } * width).roundToInt().coerceIn(0, width - 1)
        val top = (detection.polygonF.minOf { it.y } * height).roundToInt().coerceIn(0, height - 1)
        // right and bottom are kept at least one past left and top, so the crop is never empty;
        // all x at 1.0 on a 1000-pixel width gives left 999 and right 1000.
        val right = (detection.polygonF.maxOf { it.x } * width).roundToInt().coerceIn(left + 1, width)
        val bottom = (detection.polygonF.maxOf { it.y } * height).roundToInt().coerceIn(top + 1, height)
        // Crops to the polygon's bounding box, so corners outside the outline but inside the box
        // are kept.
        return Bitmap.createBitmap(this, left, top, right - left, bottom - top)
    }
}
