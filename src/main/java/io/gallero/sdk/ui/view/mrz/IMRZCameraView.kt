/*
 * Defines the contract between the MRZ camera view and its view model. The view runs scanner on
 * each frame, forwards the readings to mrzCodeScanned, and reports cancel and flash taps.
 */
package io.gallero.sdk.ui.view.mrz

import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrzscanner.MRZScanner
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The MRZ screen's camera view: it films with the camera and hands each frame's reading to its [ViewModel].
 */
interface IMRZCameraView {

    /**
     * What the camera view shows and where it sends the readings of [scanner].
     */
    interface ViewModel {
        val cameraOpened: MutableStateFlow<Boolean>
        /**
         * The view checks this before each forward; once it is true, further readings are dropped.
         */
        val stopNewFrames: MutableStateFlow<Boolean>
        val flash: MutableStateFlow<Boolean>
        val scanner: MRZScanner

        fun onCancelClicked()
        fun onFlashClicked()
        fun mrzCodeScanned(result: FrameHandlerResult<MRZGenericDocument, SdkLicenseError>)
    }
}
