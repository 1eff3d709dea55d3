/*
 * With the defaults, pages are stored as JPEG at quality 80, previews are at most 1500 pixels on
 * the longer side, and file names carry no extension.
 */
package io.gallero.sdk.persistence

import android.graphics.Bitmap

/**
 * How page images are stored: format and quality, the longest side of previews, and whether file names get the
 * format's extension.
 */
data class PageStorageSettings(
    val imageFormat: ImageFormat = ImageFormat.JPG,
    val imageQuality: Int = 80,
    val previewTargetMax: Int = 1500,
    val addImageFileFormatExtension: Boolean = false
) {
    /**
     * Pairs a file name extension with the Bitmap.CompressFormat used for writing. PNG is
     * lossless, so it ignores imageQuality.
     */
    enum class ImageFormat(val formatExtension: String, val compressFormat: Bitmap.CompressFormat) {
        JPG(".jpg", Bitmap.CompressFormat.JPEG),
        PNG(".png", Bitmap.CompressFormat.PNG)
    }
}
