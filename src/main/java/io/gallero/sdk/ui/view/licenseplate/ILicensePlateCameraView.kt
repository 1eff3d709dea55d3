/*
 * Sets out the contract between the licence plate camera view and its view model. The view reads
 * scanner and the flows and calls the methods on clicks and readings. The activity drives the
 * confirmation methods and reacts to confirmationState.
 */
package io.gallero.sdk.ui.view.licenseplate

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The licence plate screen's camera view: it films with the camera and hands each frame's reading to its [ViewModel].
 */
interface ILicensePlateCameraView {

    /**
     * What the camera view shows, where it sends the readings of [scanner], and the state of the dialog that asks
     * the user to confirm a validated plate.
     */
    interface ViewModel {
        val scanner: LicensePlateScanner
        val cameraOpened: MutableStateFlow<Boolean>
        /**
         * The camera view reads this on each frame. While it is true, readings are dropped before
         * licensePlateScanned is called.
         */
        val stopNewFrames: MutableStateFlow<Boolean>
        val flash: MutableStateFlow<Boolean>
        val confirmationState: MutableStateFlow<ConfirmationState>

        fun onCancelClicked()
        fun onFlashClicked()
        /**
         * Receives each reading, success or error, that passes the camera view's checks.
         */
        fun licensePlateScanned(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>)

        /** A validated plate waits for the user's answer; no new frames are read meanwhile. */
        fun onResultConfirmationPending()

        /** The user wants to scan again: the dialog goes and frames are read again. */
        fun onRestartScanning()
        fun onCleanRecognitionQueue()

        /** The dialog is gone. */
        fun onConfirmationRemoved()

        /**
         * The activity shows a dialog only in NOT_SHOWN and dismisses it on REMOVED.
         */
        enum class ConfirmationState {
            NOT_SHOWN,
            PENDING,
            REMOVED
        }
    }
}
