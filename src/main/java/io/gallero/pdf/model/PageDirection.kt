/*
 * Each constant carries an explicit index, so reordering the constants never changes its number.
 */
package io.gallero.pdf.model

/**
 * Orientation of the PDF pages; ignored for [PageSize.CUSTOM].
 */
enum class PageDirection(val index: Int) {
    PORTRAIT(0),
    LANDSCAPE(1),

    /**
     * Each page takes the orientation of its image.
     */
    AUTO(2),
}
