/*
 * Sizes are stored in portrait, with height at least width. At 72 points per inch, A4's 595 by 842
 * points is about 8.26 by 11.69 inches.
 */
package io.gallero.pdf.model

/**
 * Size of the PDF pages, in points (1/72 inch) for portrait direction. Each constant gets an explicit index
 * instead of its ordinal, like [PageFit].
 */
enum class PageSize(val index: Int, val widthPt: Float, val heightPt: Float) {
    LETTER(0, 612f, 792f),
    LEGAL(1, 612f, 1008f),
    A3(2, 842f, 1191f),
    A4(3, 595f, 842f),
    A5(4, 420f, 595f),
    B4(5, 709f, 1001f),
    B5(6, 499f, 709f),
    EXECUTIVE(7, 522f, 756f),

    /**
     * Each page takes the size of its image at the configured dpi.
     */
    CUSTOM(8, 0f, 0f),
}
