/*
 * Holds the camera screen's state as three boolean StateFlows that the camera view observes,
 * passes recognition parameters on to the scanner, and turns scan results and cancel clicks into
 * navigation events through the delegated RouterImpl. Scan results come in through
 * healthInsuranceCardScanned. A SUCCESS detection freezes frame delivery and navigates with the
 * result, while a license failure navigates to InvalidLicense. Navigation is a suspending call, so
 * every navigation runs inside viewModelScope.
 */
package io.gallero.sdk.ui.view.hic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.ehicscanner.EhicRecognizerParameters
import io.gallero.ehicscanner.model.EhicDetectionStatus
import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HealthInsuranceCardCameraViewModel(
    override val scanner: HealthInsuranceCardScanner
) : ViewModel(), IHealthInsuranceCardCameraView.ViewModel, Router by RouterImpl() {

    /**
     * Starts false, and within this class only pause writes it, always to false.
     */
    override val cameraOpened = MutableStateFlow(false)

    /**
     * Becomes true only when a detection succeeds, and is reset to false on a license failure.
     */
    override val stopNewFrames = MutableStateFlow(false)

    override val flash = MutableStateFlow(false)

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    fun setRecognitionParameters(recognitionParameters: EhicRecognizerParameters) {
        scanner.setLiveDetectionParameters(recognitionParameters)
    }

    fun pause() {
        cameraOpened.value = false
    }

    override fun onCancelClicked() {
        // Launched in viewModelScope because navigate suspends; the launch is cancelled if the
        // view model is cleared first.
        viewModelScope.launch {
           performCancel()
        }
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = flash.value.not()
    }

    override fun healthInsuranceCardScanned(result: FrameHandlerResult<EhicRecognitionResult, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Success -> {
                    val scanningResult = result.value

                    // The safe call makes a null value and any non-SUCCESS status fall through, so
                    // frames keep coming and no navigation happens.
                    if (scanningResult?.status == EhicDetectionStatus.SUCCESS) {
                        // Set before navigating so the camera view stops delivering frames while
                        // the scanned result is handed on.
                        stopNewFrames.value = true
                        navigate(EhicNavigationEvent.HealthInsuranceCardScanned(scanningResult))
                    }
                }
                is FrameHandlerResult.Failure -> {
                    stopNewFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }
}
