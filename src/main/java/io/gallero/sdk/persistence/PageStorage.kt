/*
 * Maps page ids to file paths. The processor writes through these paths and the file storage reads
 * through them, so both use one layout.
 */
package io.gallero.sdk.persistence

import io.gallero.imagefilters.ParametricFilter
import java.io.File

/**
 * Where the files of each page lie: one directory per page id in [pagesDirectory].
 */
interface PageStorage {
    val pagesDirectory: File

    fun getDocumentImage(pageId: String): File
    fun getDocumentImagePreview(pageId: String): File
    fun getFilteredImagePreview(pageId: String, parametricFilter: ParametricFilter): File
    /**
     * All filtered previews of the page, one for each filter.
     */
    fun getFilteredImagePreviews(pageId: String): List<File>
    fun getOriginalImage(pageId: String): File
    fun getOriginalImagePreview(pageId: String): File
    /**
     * Deleting this directory removes every file of the page, which removePage relies on.
     */
    fun getPageDir(pageId: String): File
    /**
     * The ids of the stored pages, which removeAll walks.
     */
    fun getStoredPages(): List<String>
    fun getUnfilteredDocumentImage(pageId: String): File
    fun getUnfilteredDocumentImagePreview(pageId: String): File
}
