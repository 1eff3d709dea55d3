/*
 * Declares one text recognition step whose input is fixed when the performer is built.
 */
package io.gallero.sdk.ocr.process

import java.io.IOException
import java.security.GeneralSecurityException

/**
 * Performs one text recognition on the input it was made with.
 */
interface OcrPerformer {
    @Throws(IOException::class, GeneralSecurityException::class)
    fun recognize(): OcrResult
}
