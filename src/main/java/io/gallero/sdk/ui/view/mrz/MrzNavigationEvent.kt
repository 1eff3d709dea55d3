package io.gallero.sdk.ui.view.mrz

import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.ui.utils.Event

/**
 * Events of the MRZ screen's view model.
 */
sealed class MrzNavigationEvent : Event {
    /** A reading matched an earlier one: the screen returns it. */
    class MrzScanned(val mrzGenericDocument: MRZGenericDocument) : MrzNavigationEvent()
}
