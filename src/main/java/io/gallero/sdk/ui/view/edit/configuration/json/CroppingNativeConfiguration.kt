package io.gallero.sdk.ui.view.edit.configuration.json

import android.os.Parcelable
import io.gallero.sdk.persistence.Page
import kotlinx.parcelize.Parcelize

/**
 * Native configuration of the cropping screen: the page to crop.
 */
@Parcelize
data class CroppingNativeConfiguration(
    var page: Page? = null,
) : Parcelable
