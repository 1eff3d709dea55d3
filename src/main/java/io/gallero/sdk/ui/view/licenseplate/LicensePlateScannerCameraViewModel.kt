/*
 * Holds the camera screen state for license plate scanning and turns scanner output into
 * navigation events. The view reads the state flows for camera, flash, frame delivery and
 * confirmation, and calls back into this model. Recognition results arrive through
 * licensePlateScanned and leave as navigation through the Router delegated to RouterImpl. While a
 * result awaits confirmation, stopNewFrames is raised, and onRestartScanning lowers it again.
 */
package io.gallero.sdk.ui.view.licenseplate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LicensePlateScannerCameraViewModel(scanner: LicensePlateScanner) :
    ViewModel(), ILicensePlateCameraView.ViewModel, Router by RouterImpl() {
    override var scanner = scanner

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val confirmationState = MutableStateFlow(ILicensePlateCameraView.ViewModel.ConfirmationState.NOT_SHOWN)

    init {
        // Cropped images are switched off for this scanner as soon as the model is built.
        scanner.shouldProvideCroppedImage = false
    }

    fun pause() {
        cameraOpened.value = false
    }

    override fun onCancelClicked() {
        // Navigation runs in viewModelScope, so it is cancelled once the model is cleared.
        viewModelScope.launch {
            performCancel()
        }
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun licensePlateScanned(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>) {
        viewModelScope.launch {
            // A Failure maps to InvalidLicense, while a Success wraps the scan value in a
            // LicensePlateScannerResult for the LicensePlateScanned event.
            when (result) {
                is FrameHandlerResult.Failure -> navigate(CommonNavigationEvent.InvalidLicense)
                is FrameHandlerResult.Success ->
                    navigate(LicensePlateNavigationEvent.LicensePlateScanned(LicensePlateScannerResult(result.value)))
            }
        }
    }

    override fun onResultConfirmationPending() {
        confirmationState.value = ILicensePlateCameraView.ViewModel.ConfirmationState.PENDING
        stopNewFrames.value = true
    }

    override fun onRestartScanning() {
        // Confirmation moves from NOT_SHOWN to PENDING to REMOVED, and onConfirmationRemoved
        // returns it to NOT_SHOWN.
        confirmationState.value = ILicensePlateCameraView.ViewModel.ConfirmationState.REMOVED
        stopNewFrames.value = false
    }

    override fun onCleanRecognitionQueue() {
        scanner.cleanRecognitionQueue()
    }

    override fun onConfirmationRemoved() {
        confirmationState.value = ILicensePlateCameraView.ViewModel.ConfirmationState.NOT_SHOWN
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }
}
