package io.gallero.sdk.ui.view.hic

import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import kotlinx.coroutines.flow.StateFlow

/**
 * Classes related to the UI workflow of the Gallero Electronic Health Insurance Card Scanner Component.
 */
interface IHealthInsuranceCardCameraView {

    /**
     * Sets the initialized camera module to the scanner.
     */
    fun setCameraModule(cameraModule: CameraModule)

    /**
     * Sets the initialized ViewModel of permissions handling for Camera Module.
     */
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /**
     * Set the camera orientation mode.
     */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    /**
     * Sets the initialized view model to the view.
     */
    fun attachViewModel(viewModel: ViewModel)

    /**
     * ViewModel to hold the camera view's state
     */
    interface ViewModel {
        /**
         * State indicating whether the camera is opened or not
         */
        val cameraOpened: StateFlow<Boolean>

        /**
         * State indicating whether the camera should receive new frames or not
         */
        val stopNewFrames: StateFlow<Boolean>

        /**
         * State indicating whether Flash is being used or not
         */
        val flash: StateFlow<Boolean>

        /**
         * Reference of the used EHIC scanner
         */
        val scanner: HealthInsuranceCardScanner

        /**
         * Signal the ViewModel that cancel was clicked
         */
        fun onCancelClicked()

        /**
         * Signal the ViewModel that flash was clicked
         */
        fun onFlashClicked()

        /**
         * Signal the ViewModel that a health insurance card scan result was received
         */
        fun healthInsuranceCardScanned(result: FrameHandlerResult<EhicRecognitionResult, SdkLicenseError>)
    }
}
