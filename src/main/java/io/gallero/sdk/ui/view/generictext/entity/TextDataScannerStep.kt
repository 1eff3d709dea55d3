/*
 * Describes one text-scanning step and converts it to and from JsonTextDataScannerStep. fromJson
 * gives both tag and title the same fixed string and fills defaults for absent optional JSON
 * fields. toJson writes only the fields the JSON form holds, so a round trip loses tag, title and
 * both callbacks. The nested interfaces let callers judge recognised text and rewrite raw text.
 */
package io.gallero.sdk.ui.view.generictext.entity

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.generictext.configuration.json.JsonTextDataScannerStep

data class TextDataScannerStep(
    public val stepTag: String,
    public val title: String,
    public val guidanceText: String,
    public val pattern : String? = null,
    public val shouldMatchSubstring : Boolean = false,
    public val validationCallback : GenericTextValidationCallback? = null,
    public val cleanRecognitionResultCallback : CleanRecognitionResultCallback? = null,
    public val preferredZoom: Float = 1.4f,
    public val aspectRatio: AspectRatio = AspectRatio(4.0, 1.0),
    public val unzoomedFinderHeight: Float = DEFAULT_FINDER_HEIGHT,
    public val allowedSymbols: Set<Char> = setOf(),
    public val significantShakeDelay: Long = SIGNIFICANT_DELAY_DEFAULT,
) {
    companion object {
        const val DEFAULT_FINDER_HEIGHT = 40.0f
        const val SIGNIFICANT_DELAY_DEFAULT = 0.toLong()

        fun fromJson(jsonConfig: JsonTextDataScannerStep) = TextDataScannerStep(
                stepTag = "stepFromJson",
                title = "stepFromJson",
                guidanceText = jsonConfig.guidanceText,
                pattern =jsonConfig.pattern,
                shouldMatchSubstring =  jsonConfig.shouldMatchSubstring ?: false,
                preferredZoom =  jsonConfig.preferredZoom.toFloat(),
                aspectRatio =  jsonConfig.aspectRatio.toSdk(),
                // -1 marks a finder height that was not given in the JSON
                unzoomedFinderHeight =  jsonConfig.unzoomedFinderHeight?.toFloat() ?: -1.0f,
                allowedSymbols = jsonConfig.allowedSymbols?.toCharArray()?.toSet() ?: setOf(),
                significantShakeDelay = jsonConfig.significantShakeDelay ?: 0,
        )

        /**
         * Declared inside the companion object, so callers need the companion in scope to use this
         * extension.
         */
        fun TextDataScannerStep.toJson()  = JsonTextDataScannerStep(
                guidanceText = guidanceText,
                pattern = pattern,
                shouldMatchSubstring = shouldMatchSubstring,
                preferredZoom = preferredZoom.toDouble(),
                aspectRatio = aspectRatio.toJson(),
                unzoomedFinderHeight = unzoomedFinderHeight.toDouble(),
                allowedSymbols = allowedSymbols.toCharArray().concatToString(),
                significantShakeDelay = significantShakeDelay,
        )
    }

    interface GenericTextValidationCallback {
        /**
         * Returns true when the recognised text is acceptable.
         */
        fun validate(text: String): Boolean
    }

    interface  CleanRecognitionResultCallback {
        /**
         * Returns the text that stands in for the raw recognition output.
         */
        fun process(rawText: String): String
    }
}
