/*
 * Lists the native settings that are present: CancelButtonIcon holding the icon value when it is
 * set, otherwise an empty list.
 */
@file:JvmName("LicensePlateScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.licenseplate.configuration.json

val LicensePlateScannerNativeConfiguration.iterator: List<LicensePlateScannerNativeParam>
    get() {
        return listOfNotNull(
            cancelButtonIcon?.let { LicensePlateScannerNativeParam.CancelButtonIcon(it) }
        )
    }
