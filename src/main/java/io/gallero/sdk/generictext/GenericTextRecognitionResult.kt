package io.gallero.sdk.generictext

import android.graphics.Rect
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The text read from a frame, after cleaning. [confidenceValue] is the OCR confidence from 0 to 100.
 */
@Parcelize
data class GenericTextRecognitionResult(
    val rawText: String,
    val wordBoxes: List<WordBox>,
    val confidenceValue: Double,
    val validationSuccessful: Boolean
) : Parcelable {

    /** A word of the text and where it stands in the frame. */
    @Parcelize
    data class WordBox(val text: String, val boundingRect: Rect, val confidence: Double) : Parcelable
}
