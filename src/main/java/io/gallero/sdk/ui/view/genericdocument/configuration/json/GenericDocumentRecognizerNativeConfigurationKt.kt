@file:JvmName("GenericDocumentRecognizerNativeConfigurationKt")

package io.gallero.sdk.ui.view.genericdocument.configuration.json

/**
 * Lists the native-only parameters that are set in this configuration.
 */
public val GenericDocumentRecognizerNativeConfiguration.iterator:
        List<GenericDocumentRecognizerNativeParam>
    /**
     * Empty when cancelButtonIcon is null. Otherwise it holds one entry that wraps the icon value
     * itself.
     */
    inline get() = listOfNotNull(
            cancelButtonIcon?.let(GenericDocumentRecognizerNativeParam::CancelButtonIcon)
    )
