package io.gallero.sdk.ui.view.edit.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * JSON configuration of the cropping screen; an unset field keeps the screen's default.
 */
@Parcelize
data class CroppingJsonConfiguration(
    var cancelButtonTitle: String? = null,
    var doneButtonTitle: String? = null,
    var polygonColor: String? = null,
) : Parcelable
