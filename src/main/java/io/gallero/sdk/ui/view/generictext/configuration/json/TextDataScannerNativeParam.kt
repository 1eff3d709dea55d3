/*
 * A closed set of native scanner settings, each wrapping one value; callback entries hold
 * implementation classes, not instances.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep

sealed class TextDataScannerNativeParam(){

    class CancelButtonIcon(val value: Int): TextDataScannerNativeParam()

    /**
     * Any class implementing the validation interface is accepted.
     */
    class TextValidationCallbackParam(val value: Class<out TextDataScannerStep.GenericTextValidationCallback>): TextDataScannerNativeParam()

    class CleanResultCallback(val value: Class<out TextDataScannerStep.CleanRecognitionResultCallback>): TextDataScannerNativeParam()

}
