/*
 * Builds the Blob list for one BlobType by pairing each asset name with a local path. Names come
 * from BlobsStorage if saved there; otherwise the assets folder is listed once and the result is
 * saved.
 */
package io.gallero.sdk.blob

import android.content.res.AssetManager
import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.persistence.BlobStoreStrategy
import java.io.File
import java.io.IOException

/**
 * Lists the blobs of a type: each file of the type's assets folder, with the place it is copied to.
 */
class BlobFactory(
    private val blobStoreStrategy: BlobStoreStrategy,
    private val blobsStorage: BlobsStorage,
    private val assetManager: AssetManager
) {
    @Throws(IOException::class)
    fun getBlobsForType(type: BlobType): List<Blob> {
        val names = blobsStorage.getBlobNames(type)
            ?: assetManager.list(type.assetsFolder).orEmpty().toSet().also { blobsStorage.putBlobNames(type, it) }
        val directory = when (type) {
            // OCR files go to the tessdata folder that BlobManager scans for languages.
            BlobType.OCR_BLOBS -> File(blobStoreStrategy.getOcrDataDirectory(), BlobManager.TESSDATA)
            BlobType.PDF_FONT -> File(blobStoreStrategy.getBlobsDirectory(), type.assetsFolder)
        }
        // Sorting gives a stable order. Example: "eng.traineddata" maps to local
        // ".../tessdata/eng.traineddata" and remote "ocr_blobs/eng.traineddata".
        return names.sorted().map { Blob(File(directory, it).path, "${type.assetsFolder}/$it") }
    }
}
