package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Settings of the screen that only native apps set in code.
 */
data class BarcodeNativeConfiguration(
    /**
     * After a result, scanning starts again instead of ending.
     */
    var enableContinuousScanning: Boolean = false
)
