/*
 * One instance is shared between the camera view model and the screen, and both fields are
 * volatile so that a write on one thread is seen on others.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.entity.BarcodeScanningResult

/**
 * The scan state of one barcode screen: whether frames are still taken, and the result that waits
 * for the user's confirmation.
 */
class BarcodeScanningSession {
    @Volatile
    var scanningEnabled: Boolean = true

    @Volatile
    var pendingResult: BarcodeScanningResult? = null
}
