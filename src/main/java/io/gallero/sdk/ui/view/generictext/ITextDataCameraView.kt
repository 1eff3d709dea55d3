/*
 * Sets out the contract between the text data screen's camera view and the model that drives it.
 * The screen attaches the model, a permission model and the camera settings. The view then reads
 * the scanner and the current step from the model, and reports frames and button presses back to
 * it.
 */
package io.gallero.sdk.ui.view.generictext

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The text data screen's camera view: it films with the camera, shows the current step's finder and
 * hands each frame's reading to its [ViewModel].
 */
interface ITextDataCameraView {

    fun attachViewModel(viewModel: ViewModel)

    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setCameraModule(cameraModule: CameraModule)

    /**
     * What the camera view shows and where it sends the readings of [scanner].
     */
    interface ViewModel {
        val scanner: GenericTextRecognizer
        val currentStep: StateFlow<TextDataScannerStep>
        // These flags are mutable flows, so both the view and the model may write them. The
        // current step, by contrast, is read-only to the view.
        val cameraOpened: MutableStateFlow<Boolean>
        val stopNewFrames: MutableStateFlow<Boolean>
        val flash: MutableStateFlow<Boolean>

        fun onCancelClicked()
        fun onFlashClicked()
        // Receives either a recognition result or a license error for each frame, as
        // FrameHandlerResult's two type parameters allow.
        fun genericTextScanned(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>)
    }
}
