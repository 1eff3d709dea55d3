/*
 * View model that moves one scan through the Step values. On a frame with dates or patient info,
 * frameScanned sets stopNewFrames and CAPTURING, and the camera view then takes a picture.
 * pictureTaken sets PROCESSING and recognizes the picture off the main thread. It then navigates
 * to CertificateRecognized with a stored id, or to RecognitionFailed. onErrorDialogClosed resets
 * the step and the flag, so scanning starts again.
 */
package io.gallero.sdk.ui.view.mc

import android.graphics.BitmapFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.mcrecognizer.result.MedicalCertificateRecognizerResultRepository
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The medical certificate screen's state: the frames are read until one shows a certificate, then a
 * picture is taken and read; a certificate read on the picture is kept in the results' repository and
 * returned, else the screen shows its error and scans again.
 */
internal class MedicalCertificateRecognizerViewModel(
    val recognizer: MedicalCertificateRecognizer,
    resultRepositories: Set<ResultRepository<Any>>
) : ViewModel(), Router by RouterImpl() {

    /** The steps of one scan, each with its guidance text. */
    enum class Step { START_SCANNING, SCANNING, CAPTURING, PROCESSING }

    /**
     * first throws at construction if the set holds no repository of that type.
     */
    private val resultRepository = resultRepositories.first { it is MedicalCertificateRecognizerResultRepository }

    val cameraOpened = MutableStateFlow(false)

    val stopNewFrames = MutableStateFlow(false)

    val flash = MutableStateFlow(false)

    val step = MutableStateFlow(Step.START_SCANNING)

    fun onCancelClicked() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    fun onFlashClicked() {
        // Flips the flag; the camera view's flash collector then applies it.
        flash.value = flash.value.not()
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    /** A frame that shows a certificate (any date or patient field read) stops the frames and asks for a picture. */
    fun frameScanned(result: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Failure -> navigate(CommonNavigationEvent.InvalidLicense)
                is FrameHandlerResult.Success -> {
                    // A frame coroutine queued before the flag was set is dropped here, so the
                    // picture is requested only once.
                    if (stopNewFrames.value) return@launch
                    // For example, a frame with two dates and no patient info counts as a
                    // certificate. Only a frame where both lists are empty keeps the scan going.
                    if (result.value.dates.isEmpty() && result.value.patientInfo.isEmpty()) {
                        step.value = Step.SCANNING
                        return@launch
                    }
                    stopNewFrames.value = true
                    step.value = Step.CAPTURING
                }
            }
        }
    }

    /** Reads the picture (JPEG, turned upright by [orientation]) away from the main thread. */
    fun pictureTaken(image: ByteArray, orientation: Int) {
        step.value = Step.PROCESSING
        viewModelScope.launch {
            val result = try {
                withContext(Dispatchers.Default) {
                    // If BitmapFactory cannot decode the bytes it returns null, which ends in
                    // RecognitionFailed just like an unsuccessful reading.
                    BitmapFactory.decodeByteArray(image, 0, image.size)?.let { recognizer.recognizeMcBitmap(it, orientation) }
                }
            } catch (e: SdkLicenseError) {
                navigate(CommonNavigationEvent.InvalidLicense)
                return@launch
            }
            if (result != null && result.recognitionSuccessful) {
                // The event carries only the repository's id and the result class, not the result
                // itself.
                val id = resultRepository.addResult(result)
                navigate(MedicalCertificateNavigationEvent.CertificateRecognized(ResultWrapper(id, MedicalCertificateRecognizerResult::class.java)))
            } else {
                navigate(MedicalCertificateNavigationEvent.RecognitionFailed)
            }
        }
    }

    /** The user closed the error dialog: the frames are read again. */
    fun onErrorDialogClosed() {
        step.value = Step.SCANNING
        // Clearing the flag re-enables the frame handler through the camera view's collector.
        stopNewFrames.value = false
    }

    fun pause() {
        cameraOpened.value = false
    }
}
