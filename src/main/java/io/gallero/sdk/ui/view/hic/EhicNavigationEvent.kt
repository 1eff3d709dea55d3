package io.gallero.sdk.ui.view.hic

import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.sdk.ui.utils.Event

/**
 * Events of the health insurance card screen's view model.
 */
sealed class EhicNavigationEvent : Event {
    /** The scanner read the card on enough equal frames: the screen returns it. */
    class HealthInsuranceCardScanned(val result: EhicRecognitionResult) : EhicNavigationEvent()
}
