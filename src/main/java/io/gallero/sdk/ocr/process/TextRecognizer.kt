/*
 * Wraps an OcrPerformer behind one recognize call, passing its result and exceptions through
 * unchanged.
 */
package io.gallero.sdk.ocr.process

import java.io.IOException
import java.security.GeneralSecurityException

/**
 * Recognizes text with the given [OcrPerformer].
 */
class TextRecognizer(private val ocrPerformer: OcrPerformer) {

    @Throws(IOException::class, GeneralSecurityException::class)
    fun recognize(): OcrResult = ocrPerformer.recognize()
}
