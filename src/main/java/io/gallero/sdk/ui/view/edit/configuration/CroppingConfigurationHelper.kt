/*
 * Stores the configuration passed to setConfiguration and later writes its set fields onto the
 * polygon view's buttons and edges. setConfiguration must come first; otherwise applyConfiguration
 * changes nothing.
 */
package io.gallero.sdk.ui.view.edit.configuration

import android.app.Activity
import android.graphics.Color
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCroppingBinding
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration

/**
 * Keeps the cropping screen's configuration until its views exist, then applies it to them.
 */
class CroppingConfigurationHelper {

    private var config: CroppingJsonConfiguration? = null
    private var nativeConfig: CroppingNativeConfiguration? = null

    fun setConfiguration(config: CroppingJsonConfiguration, nativeConfig: CroppingNativeConfiguration?) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    fun applyConfiguration(binding: GalleroSdkActivityCroppingBinding, activity: Activity) {
        val polygonView = binding.polygonView
        config?.cancelButtonTitle?.let { polygonView.cancelButton.text = it }
        config?.doneButtonTitle?.let { polygonView.saveButton.text = it }
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // "FF00FF00" without the leading #.
        config?.polygonColor?.let { polygonView.editPolygonImageView.setEdgeColor(Color.parseColor(it)) }
    }
}
