/*
 * Reads a text line from camera frames with a native engine, then checks the result in Kotlin. The
 * engine filters symbols and counts matching frames. The text is then cleaned, matched against the
 * pattern and passed to the validator. Settings are kept in fields and read on every scan, so a
 * change applies from the next frame.
 */
package io.gallero.sdk.generictext

import android.graphics.Rect
import io.gallero.core.SelfDisposable

/**
 * Generic text recognizer on the native engine. The engine reads the line and counts equal frames;
 * the cleaner, pattern and validator are applied here.
 */
class DefaultGenericTextRecognizer : SelfDisposable(), GenericTextRecognizer {
    /**
     * By default the same text must appear on 2 of the last 3 frames, and a resolution limit of 0
     * leaves frames at full size.
     */
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult = 2
    override var maximumNumberOfAccumulatedFrames = 3
    override var ocrResolutionLimit = 0

    private var matchSubstring = false
    private var pattern: Regex? = null
    private var validator: ((String) -> Boolean)? = null
    private var cleaner: ((String) -> String)? = null
    private var allowedSymbols: Set<Char> = setOf()

    override fun setMatchSubstringForPattern(matchSubstring: Boolean) {
        this.matchSubstring = matchSubstring
    }

    override fun setValidator(pattern: String?, validator: ((String) -> Boolean)?) {
        // The regex is compiled once here, so an invalid pattern fails at this call rather than
        // during a scan.
        this.pattern = pattern?.let { Regex(it) }
        this.validator = validator
    }

    override fun setCleaner(cleaner: ((String) -> String)?) {
        this.cleaner = cleaner
    }

    override fun setAllowedSymbols(allowedSymbols: Set<Char>) {
        this.allowedSymbols = allowedSymbols
    }

    /**
     * Synchronized, so scans on this instance run one at a time.
     */
    @Synchronized
    override fun scanWithFrame(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): GenericTextRecognitionResult {
        val read = runDisposing {
            recognize(
                it, nv21, width, height, orientation, finderRect, String(allowedSymbols.toCharArray()), ocrResolutionLimit,
                minimumNumberOfRequiredFramesWithEqualRecognitionResult, maximumNumberOfAccumulatedFrames
            )
        }
        val text = cleaner?.invoke(read.rawText) ?: read.rawText
        // With no pattern, any text matches. For the pattern \d{4} and the text AB1234, a full
        // match fails while a substring match succeeds.
        val matches = pattern?.let { if (matchSubstring) it.containsMatchIn(text) else it.matches(text) } ?: true
        // The returned text is the cleaned one. The validator runs only when both the engine and
        // the pattern have passed, and having no validator counts as passing.
        return read.copy(
            rawText = text,
            validationSuccessful = read.validationSuccessful && matches && validator?.invoke(text) ?: true
        )
    }

    /**
     * Reads the text line of the frame (inside finderRect if given), keeping only allowedSymbols
     * when not empty; validationSuccessful tells whether enough of the accumulated frames read it
     * the same.
     */
    private external fun recognize(
        nativePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?,
        allowedSymbols: String,
        ocrResolutionLimit: Int,
        minEqualFrameCount: Int,
        maxAccumulatedFrameCount: Int
    ): GenericTextRecognitionResult

    override external fun ctor(): Long
    override external fun dtor(nativeImplPtr: Long)
}
