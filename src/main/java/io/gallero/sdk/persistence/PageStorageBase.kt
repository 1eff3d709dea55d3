/*
 * Maps a page ID to files under pagesDirectory, where each page has its own subdirectory and each
 * image kind is a file named by its ImageType fileName. When settings ask for it, the image format
 * extension is added to each name. Filtered previews add a filter name to the FILTERED_PREVIEW
 * prefix, so one page can hold several, and getFilteredImagePreviews finds them by that prefix.
 * The getters only build paths and never create or check files; the listing calls return empty
 * lists when nothing can be listed.
 */
package io.gallero.sdk.persistence

import io.gallero.imagefilters.LegacyFilter
import io.gallero.imagefilters.ParametricFilter
import io.gallero.sdk.process.ImageFilterType
import java.io.File

/**
 * Base implementation of page storage, that assumes, that all page data will be inside one directory (pagesDirectory)
 */
abstract class PageStorageBase(internal val settings: PageStorageSettings) : PageStorage {
    override fun getDocumentImage(pageId: String): File = pagesDirectory.resolve(pageId).resolve(ImageType.DOCUMENT_IMAGE.fileName.withImageExtension())
    override fun getDocumentImagePreview(pageId: String): File = pagesDirectory.resolve(pageId).resolve(ImageType.DOCUMENT_IMAGE_PREVIEW.fileName.withImageExtension())
    override fun getFilteredImagePreview(pageId: String, parametricFilter: ParametricFilter): File {
        // Legacy filters are named by their type code's filterName; any other filter uses its
        // class name, so every instance of one class maps to the same file whatever its
        // parameters.
        val filterName = when(parametricFilter) {
            is LegacyFilter -> ImageFilterType.getByCode(parametricFilter.filterType).filterName
            else -> parametricFilter.javaClass.name
        }
        return pagesDirectory.resolve(pageId).resolve((ImageType.FILTERED_PREVIEW.fileName + filterName).withImageExtension())
    }
    override fun getFilteredImagePreviews(pageId: String): List<File> =
        pagesDirectory.resolve(pageId).run {
            // listFiles returns null on an I/O error, which becomes an empty list.
            if (exists()) listFiles { _, name ->  name.startsWith(ImageType.FILTERED_PREVIEW.fileName)}?.asList() ?: emptyList()
            else emptyList()
        }
    override fun getOriginalImage(pageId: String) = pagesDirectory.resolve(pageId).resolve(ImageType.ORIGINAL_IMAGE.fileName.withImageExtension())
    override fun getOriginalImagePreview(pageId: String) = pagesDirectory.resolve(pageId).resolve(ImageType.ORIGINAL_IMAGE_PREVIEW.fileName.withImageExtension())
    override fun getPageDir(pageId: String): File = pagesDirectory.resolve(pageId)
    /**
     * Every entry name in pagesDirectory counts as a page ID, plain files included.
     */
    override fun getStoredPages(): List<String> = pagesDirectory.list()?.asList() ?: emptyList()
    override fun getUnfilteredDocumentImage(pageId: String) = pagesDirectory.resolve(pageId).resolve(ImageType.UNFILTERED_DOCUMENT_IMAGE.fileName.withImageExtension())
    override fun getUnfilteredDocumentImagePreview(pageId: String) = pagesDirectory.resolve(pageId).resolve(ImageType.UNFILTERED_DOCUMENT_IMAGE_PREVIEW.fileName.withImageExtension())

    /**
     * The extension is appended as it is, with no separator added.
     */
    private fun String.withImageExtension() : String {
        return if (settings.addImageFileFormatExtension) {
            this + settings.imageFormat.formatExtension
        } else {
            this
        }
    }
}
