/*
 * Collects the cropping screen's setup through setters that write into its two parcelable parts:
 * the JSON-shaped looks go into params and the page goes into nativeParams.
 */
package io.gallero.sdk.ui.view.edit.configuration

import androidx.annotation.ColorInt
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration

/**
 * Configuration of the cropping screen: the page to crop and how the screen looks.
 */
class CroppingConfiguration(
    val params: CroppingJsonConfiguration = CroppingJsonConfiguration(),
    val nativeParams: CroppingNativeConfiguration = CroppingNativeConfiguration(),
) {

    /** The page whose polygon is edited; the screen returns it cropped. */
    fun setPage(page: Page) {
        nativeParams.page = page
    }

    /** Title of the cancel button. */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    /** Title of the button that saves the page. */
    fun setDoneButtonTitle(doneButtonTitle: String) {
        params.doneButtonTitle = doneButtonTitle
    }

    /** Colour of the polygon's edges. */
    fun setPolygonColor(@ColorInt polygonColor: Int) {
        // Stored as an ARGB hex string, e.g. 0xFF00FF00 becomes "#FF00FF00"; a negative Int still
        // prints as its eight unsigned hex digits. The configuration helper reads it back with
        // Color.parseColor.
        params.polygonColor = String.format("#%08X", polygonColor)
    }
}
