/*
 * Adapts PageStorageSettings to FileIOProcessor.writeImage, so page code passes one settings
 * object instead of a format and a quality.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import io.gallero.sdk.persistence.PageStorageSettings
import java.io.File
import java.io.IOException

/**
 * Writes page images through the SDK's file processor, in the format the page storage settings name.
 */
class ImageFileIOProcessor(val fileIOProcessor: FileIOProcessor) {

    @Throws(IOException::class)
    fun writeImage(bitmap: Bitmap, destination: File, settings: PageStorageSettings) {
        // Only the format and quality are used. The preview size and the extension setting play no
        // part, and the destination name is used as given.
        fileIOProcessor.writeImage(bitmap, settings.imageFormat.compressFormat, settings.imageQuality, destination)
    }
}
