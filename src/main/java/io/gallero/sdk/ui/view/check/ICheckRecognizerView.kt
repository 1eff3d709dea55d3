package io.gallero.sdk.ui.view.check

import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import kotlinx.coroutines.flow.StateFlow

/**
 * View side of the check recognizer screen; it receives its state and callbacks through
 * attachViewModel.
 */
interface ICheckRecognizerView {

    /** Sets the camera module to use. */
    fun setCameraModule(cameraModule: CameraModule)

    /** Mode which define how will be orientation of UI fixed. */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /**
     * State is exposed as StateFlow, so the view observes current values rather than one-off
     * events.
     */
    interface ViewModel {

        val pictureProcessing: StateFlow<Boolean>
        val shouldProcessFrames: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>
        val checkRecognizer: CheckRecognizer
        val contourDetector: ContourDetector

        val flash: StateFlow<Boolean>
        /** Hint for user guidance. */
        val hint: StateFlow<String?>

        /** Whether a high resolution image is captured. */
        val captureHighResolutionImage: StateFlow<Boolean>

        /** Accepted standards of scanned check. */
        fun setAcceptedCheckStandards(acceptedCheckStandards: List<RootDocumentType>)

        // Called with each frame handler result, which carries either a recognition result or a
        // license error.
        fun onCheckRecognized(frameHandlerResult: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>)

        fun onSnapping()

        // Receives the JPEG bytes of the snapped image together with its capture info.
        fun onCheckSnapped(jpegImage: ByteArray, captureInfo: CaptureInfo)

        /** Toggle the flash light state. */
        fun onFlashClicked()

        fun onCancelClicked()
    }
}
