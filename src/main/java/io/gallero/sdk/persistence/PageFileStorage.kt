/*
 * add hands the image to the processor, which detects, crops and writes all of the page's files,
 * then returns the new id. The getters map an id and a PageFileType to a file through the page
 * storage and decode it through the file processor, so callers never handle encrypted bytes
 * themselves.
 */
package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.File
import java.io.IOException

/**
 * The pages of a page storage as the app sees them: add an image as a page, get its images.
 */
open class PageFileStorage(
    private val pageStorageProcessor: PageStorageProcessor,
    private val pageStorage: PageStorage,
    private val fileIOProcessor: FileIOProcessor
) {
    enum class PageFileType {
        DOCUMENT,
        ORIGINAL
    }

    /** Stores the image as a new page and gives its id. */
    @Throws(IOException::class)
    fun add(image: Bitmap): String = pageStorageProcessor.createPage(image).pageId

    /**
     * Points at the stored file itself. With file encryption on, its bytes are encrypted, so
     * decoding goes through getImage instead.
     */
    fun getImageURI(pageId: String, type: PageFileType): Uri = Uri.fromFile(getImageFile(pageId, type))

    /**
     * A missing file surfaces as the file processor's exception, not as null.
     */
    @Throws(IOException::class)
    fun getImage(pageId: String, type: PageFileType): Bitmap? = getImage(getImageFile(pageId, type))

    /** Reads a page image file, decrypting it when file encryption is on. */
    @Throws(IOException::class)
    fun getImage(file: File): Bitmap? = fileIOProcessor.readImage(file)

    /**
     * DOCUMENT is the image cropped to the detected polygon's bounds; ORIGINAL is the full image
     * the page was made from. Whether the file exists is not checked.
     */
    private fun getImageFile(pageId: String, type: PageFileType): File = when (type) {
        PageFileType.DOCUMENT -> pageStorage.getDocumentImage(pageId)
        PageFileType.ORIGINAL -> pageStorage.getOriginalImage(pageId)
    }
}
