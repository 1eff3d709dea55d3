/*
 * Sealed set of settings that carry a value; its one case, CancelButtonIcon, holds an Int.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

/**
 * The settings of [LicensePlateScannerNativeConfiguration] that are set, with their values.
 */
sealed class LicensePlateScannerNativeParam {
    class CancelButtonIcon(val value: Int) : LicensePlateScannerNativeParam()
}
