package io.gallero.pdf.model

/**
 * Each constant gets an explicit index instead of its ordinal, so reordering the entries leaves
 * every value unchanged.
 */
enum class PageFit(val index: Int) {
    /**
     * Default value. It is the best for most of usual cases.
     * Fits an image to a page. Keeps the image's aspect ratio. Considers paddings.
     * Places the image in the center of the page.
     */
    FIT_IN(0),

    /**
     * Like FIT_IN, but fills the page and crops the image if it has different aspect ratio than the page.
     */
    FILL_IN(1),

    /**
     * Stretches an image to fit it to a page.
     */
    STRETCH(2),

    /**
     * Just places an image on a page as-is.
     * Image will be cropped if it is bigger than the page.
     */
    NONE(3),
}
