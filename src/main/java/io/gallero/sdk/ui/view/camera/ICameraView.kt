/*
 * Declares the contract between a camera screen and the model that drives it. The view is handed a
 * CameraModule, a ViewModel, a permission view model, and the preview and orientation modes. The
 * ViewModel exposes screen state as StateFlows and one-off signals as SharedFlows. User actions
 * reach the ViewModel through its click callbacks, and captured frames reach it through
 * pageSnapped.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.imagefilters.ParametricFilter
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface ICameraView {
    /**
     * Each StateFlow always holds a current value, so a new collector receives the latest state at
     * once. detectionStatus and snapEvent are SharedFlows, which carry signals that have no held
     * current value.
     */
    interface ViewModel {
        val snappedPages: StateFlow<List<Page>>
        val snappedPagesCount: StateFlow<Int>
        val flash: StateFlow<Boolean>
        val autoSnapping: StateFlow<Boolean>
        val autosnapSensitivity: StateFlow<Float?>
        val multiPage: StateFlow<Boolean>
        val parametricFilter: StateFlow<ParametricFilter>
        val stopNewFrames: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>
        val shutterSoundEnabled: StateFlow<Boolean>
        val requiredAspectRatio: StateFlow<List<AspectRatio>>
        val ignoreBadAspectRatio: StateFlow<Boolean>
        val forceUserGuidance: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>
        val detectionStatus: SharedFlow<DetectionStatus>
        val snapEvent: SharedFlow<Unit>
        val scanner: ContourDetector
        /**
         * These two are mutable properties, unlike the read-only flows above, so they can be
         * assigned directly through this interface.
         */
        var hardwareButtonKeyCode: Int?
        var shutterButtonHidden: Boolean

        fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean)
        fun updateDetectionStatus(status: DetectionStatus)
        /**
         * Receives one captured frame as raw image bytes, together with the CaptureInfo for that
         * capture.
         */
        fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo)
        fun onAutoSnappingClicked()
        fun onFlashClicked()
        fun onMultiPageClicked()
        fun onCameraOpened()
        fun onLicenseInvalid()
        fun onCancelClicked()
        fun onSavePagesClicked()
        fun onFinishCurrentState()
    }

    fun setCameraModule(cameraModule: CameraModule)
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
}
