/*
 * Contract for single-line text recognizers fed with NV21 camera frames. The caller sets the
 * equal-frame count, a resolution limit, allowed symbols, a cleaner, a pattern and a validator,
 * then scans frame after frame.
 */
package io.gallero.sdk.generictext

import android.graphics.Rect

/**
 * Reads one line of text from camera frames. The recognized text is filtered to the allowed
 * symbols, cleaned by the cleaner and then validated: it must have been read the same on
 * [minimumNumberOfRequiredFramesWithEqualRecognitionResult] of the last
 * [maximumNumberOfAccumulatedFrames] frames, match the pattern and pass the validator.
 */
interface GenericTextRecognizer {
    /**
     * The number of frames that must agree. For example, 2 of 3 confirms a text that was read the
     * same on two of the last three frames.
     */
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int
    var maximumNumberOfAccumulatedFrames: Int

    /** Frames are scaled down to this many pixels on their longer side before OCR; 0 keeps them. */
    var ocrResolutionLimit: Int

    /** Whether the pattern may match a part of the text instead of all of it. */
    fun setMatchSubstringForPattern(matchSubstring: Boolean)

    /**
     * @param pattern a regular expression the cleaned text must match, or null for any text
     * @param validator a further check of the cleaned text, or null
     */
    fun setValidator(pattern: String?, validator: ((String) -> Boolean)?)

    /** Sets the function that cleans the recognized text before validation, or null for none. */
    fun setCleaner(cleaner: ((String) -> String)?)

    /** Only these symbols are kept from the recognized text; an empty set keeps all. */
    fun setAllowedSymbols(allowedSymbols: Set<Char>)

    /**
     * Without finderRect, the whole frame is read.
     */
    fun scanWithFrame(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect? = null): GenericTextRecognitionResult
}
