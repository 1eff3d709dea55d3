/*
 * One constant per kind of image a page keeps, so code names a page file by type instead of by
 * string.
 */
package io.gallero.sdk.persistence

/**
 * The image files of a page; [fileName] is the file's name in the page's directory (FILTERED_PREVIEW: its prefix).
 */
enum class ImageType(val fileName: String) {
    DOCUMENT_IMAGE("document"),
    DOCUMENT_IMAGE_PREVIEW("document_preview"),
    /**
     * Only a prefix, which lets one page hold a separate filtered preview for each filter.
     */
    FILTERED_PREVIEW("filtered_preview_"),
    ORIGINAL_IMAGE("original"),
    ORIGINAL_IMAGE_PREVIEW("original_preview"),
    UNFILTERED_DOCUMENT_IMAGE("unfiltered_document"),
    UNFILTERED_DOCUMENT_IMAGE_PREVIEW("unfiltered_document_preview")
}
