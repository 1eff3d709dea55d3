package io.gallero.sdk.ocr.process

import io.gallero.ocr.model.OcrPage
import io.gallero.sdk.entity.Document
import java.io.File

/**
 * Result of a text recognition: the [ocrPages] read, and the [document] and its PDF [file] where a searchable PDF
 * was made. Without an OCR licence all are empty.
 */
data class OcrResult(
        val document: Document?,
        val file: File?,
        val ocrPages: List<OcrPage>
)
