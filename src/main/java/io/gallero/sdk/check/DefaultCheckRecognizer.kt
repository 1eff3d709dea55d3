/*
 * Sends each input form to the matching call of the native recognizer and maps its Result to a
 * CheckRecognizerResult.
 */
package io.gallero.sdk.check

import android.graphics.Bitmap
import io.gallero.check.model.Result
import io.gallero.sdk.check.entity.CheckRecognizerResult

/**
 * Cheque recognizer on the native [io.gallero.check.CheckRecognizer].
 */
class DefaultCheckRecognizer : CheckRecognizer {
    /**
     * Each object creates and keeps its own native recognizer.
     */
    private val recognizer = io.gallero.check.CheckRecognizer()

    override fun recognize(nv21: ByteArray, width: Int, height: Int, orientation: Int): CheckRecognizerResult =
        recognizer.recognizeCheck(nv21, width, height, orientation).toResult()

    override fun recognizeJPEG(jpeg: ByteArray, orientation: Int): CheckRecognizerResult =
        recognizer.recognizeCheckJPEG(jpeg, orientation).toResult()

    override fun recognizeBitmap(bitmap: Bitmap, orientation: Int): CheckRecognizerResult =
        recognizer.recognizeCheckBitmap(bitmap, orientation).toResult()

    /**
     * A null Result gives FAIL with no document. Any other Result gives SUCCESS with that Result's
     * document.
     */
    private fun Result?.toResult() = CheckRecognizerResult(
        if (this == null) CheckRecognizerResult.Status.FAIL else CheckRecognizerResult.Status.SUCCESS,
        this?.document
    )
}
