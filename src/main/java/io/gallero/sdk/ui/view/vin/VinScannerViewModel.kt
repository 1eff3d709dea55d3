/*
 * Holds the VIN screen's camera, stop and flash flags and turns scanner results into navigation
 * events through the delegated Router. A license failure leads to InvalidLicense. The first
 * validated VIN sets stopNewFrames and is returned.
 */
package io.gallero.sdk.ui.view.vin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.vin.VinScanResult
import io.gallero.sdk.vin.VinScanner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The VIN screen's state: the scanner itself compares the frames, so the first validated reading is returned.
 */
internal class VinScannerViewModel(val vinScanner: VinScanner) : ViewModel(), Router by RouterImpl() {

    val cameraOpened = MutableStateFlow(false)

    val stopNewFrames = MutableStateFlow(false)

    val flash = MutableStateFlow(false)

    fun onCancelClicked() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    fun onFlashClicked() {
        flash.value = flash.value.not()
    }

    /**
     * Example: an unvalidated reading or a null value is dropped. The first validated reading sets
     * stopNewFrames and navigates. A later validated reading finds the flag already set and is
     * dropped.
     */
    fun vinScanned(result: FrameHandlerResult<VinScanResult, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Failure -> navigate(CommonNavigationEvent.InvalidLicense)
                is FrameHandlerResult.Success -> {
                    val value = result.value ?: return@launch
                    if (!value.validationSuccessful || stopNewFrames.value) return@launch
                    // The flag is set before navigating, so a result handled right after this one
                    // cannot send a second event.
                    stopNewFrames.value = true
                    navigate(VinNavigationEvent.VinScanned(value))
                }
            }
        }
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    fun pause() {
        cameraOpened.value = false
    }
}
