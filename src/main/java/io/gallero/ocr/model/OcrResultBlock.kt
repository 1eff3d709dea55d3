package io.gallero.ocr.model

import android.graphics.Rect
import android.graphics.RectF

/**
 * Data structure representing OCR result data.
 */
data class OcrResultBlock(
        /** The actual OCR text. */
        val text: String,

        /** The bounding rectangle of the detected text block defined with
         * floating point coordinates.
         */
        val boundingBox: RectF,

        /**
         * The bounding rectangle of the detected text block defined in pixel coordinates.
         */
        val boundingBoxWithImageSize: Rect,

        /** The confidence value. */
        val confidenceValue : Float,

        /** Type of the OCR result block returned by the OCR engine. */
        val blockType: OcrResultBlockType,
) {
    /**
     * Type of an OCR result block returned by the OCR engine.
     */
    enum class OcrResultBlockType(val id: Int) {
        /**
         * fromId matches on these ids, so renumbering one changes how incoming values map; any id
         * not listed here, such as 3 or -1, reads back as PARAGRAPH.
         */
        PARAGRAPH(0),

        LINE(1),

        WORD(2);

        /**
         * fromId never returns null because of the PARAGRAPH fallback.
         */
        companion object {
            /**
             * Creates an OCR result block type by value, falling back to PARAGRAPH for unknown ids.
             */
            @JvmStatic
            fun fromId(id: Int) = values().firstOrNull { it.id == id } ?: PARAGRAPH
        }
    }
}
