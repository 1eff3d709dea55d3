package io.gallero.sdk.ui_v2.common.components

/**
 * Read through LocalGalleroTopBarConfiguration; by default no padding is added.
 */
data class GalleroTopBarConfiguration(
    val addStatusBarPadding: Boolean = false,
    val addNavigationBarPadding: Boolean = false,
)
