/*
 * Flattens a TextDataScannerNativeConfiguration into TextDataScannerNativeParam entries in a fixed
 * order: icon, validation callback, then cleaning callback.
 */
@file:JvmName("TextDataScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.generictext.configuration.json

fun TextDataScannerNativeConfiguration.getIterator(): List<TextDataScannerNativeParam> {
    // Null settings are dropped, so a configuration with none set yields an empty list.
    return listOfNotNull<TextDataScannerNativeParam>(
        this.cancelButtonIcon?.let { TextDataScannerNativeParam.CancelButtonIcon(it) },
        this.validationCallback?.let { TextDataScannerNativeParam.TextValidationCallbackParam(it) },
        this.cleanRecognitionResultCallback?.let { TextDataScannerNativeParam.CleanResultCallback(it) },
    )
}
