/*
 * Each type's assetsFolder is both the asset folder and the remote path prefix.
 */
package io.gallero.sdk.blob

/** The groups of data files the SDK can fetch from the app's assets. */
enum class BlobType(val assetsFolder: String) {
    OCR_BLOBS("ocr_blobs"),
    PDF_FONT("pdf_font")
}
