/*
 * Stands in for the generic text recognizer when its licence is missing. The three tuning
 * properties keep whatever is assigned to them but are never read, and the setters discard their
 * arguments, so configuration code runs unchanged. Only a scan reveals the missing licence.
 */
package io.gallero.sdk.generictext

import android.graphics.Rect
import io.gallero.sdk.SdkLicenseError

/**
 * The generic text recognizer of an SDK without a valid licence for text line recognition: the
 * settings are ignored, every scan throws [SdkLicenseError].
 */
class StubGenericTextRecognizer : GenericTextRecognizer {
    /**
     * Starts at 0 rather than a real default because no scan ever uses it.
     */
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult = 0
    override var maximumNumberOfAccumulatedFrames = 0
    override var ocrResolutionLimit = 0

    override fun setMatchSubstringForPattern(matchSubstring: Boolean) {}
    override fun setValidator(pattern: String?, validator: ((String) -> Boolean)?) {}
    override fun setCleaner(cleaner: ((String) -> String)?) {}
    override fun setAllowedSymbols(allowedSymbols: Set<Char>) {}

    /**
     * Throws on every call, before any frame data is looked at.
     */
    override fun scanWithFrame(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): GenericTextRecognitionResult =
        throw SdkLicenseError()
}
