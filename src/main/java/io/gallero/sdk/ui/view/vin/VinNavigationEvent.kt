package io.gallero.sdk.ui.view.vin

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.vin.VinScanResult

/**
 * Events of the VIN screen's view model.
 */
sealed class VinNavigationEvent : Event {
    /** The scanner validated a VIN: the screen returns it. */
    class VinScanned(val vinScanResult: VinScanResult) : VinNavigationEvent()
}
