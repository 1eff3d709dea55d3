package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.Event

/**
 * Events of the finder document scanner's view model.
 */
sealed class DocumentScannerNavigationEvent : Event {
    /** Snapping is over: the screen returns the snapped pages and whether the flash was on. */
    class CloseSnapping(val snappedPages: List<Page>, val flashEnabled: Boolean) : DocumentScannerNavigationEvent()
}
