/*
 * Makes the overlay's top safe area reach from its own top to the other view's bottom, read in
 * window coordinates and never negative. It redoes this after either view lays out.
 */
package io.gallero.sdk.ui.camera

import android.view.View

/**
 * Keeps the finder below [view], e.g. a toolbar drawn over the camera preview, and follows the
 * view's layout.
 */
fun FinderOverlayView.setViewAsTopSafeArea(view: View) {
    val update = {
        val viewOrigin = IntArray(2).also { view.getLocationInWindow(it) }
        val origin = IntArray(2).also { getLocationInWindow(it) }
        setTopSafeArea((viewOrigin[1] + view.height - origin[1]).coerceAtLeast(0))
    }
    view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> update() }
    addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> update() }
    update()
}
