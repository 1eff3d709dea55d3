package io.gallero.ocr.model

/**
 * Data structure where the OCR results of a page are stored.
 */
data class OcrPage(
    /**
     * The OCR text from the whole page.
     */
    val text: String,

    /**
     * An array of paragraph blocks of text.
     */
    val paragraphs: List<OcrResultBlock>,

    /**
     * An array of line blocks of text.
     */
    val lines: List<OcrResultBlock>,

    /**
     * An array of word blocks of text.
     */
    val words: List<OcrResultBlock>
)
