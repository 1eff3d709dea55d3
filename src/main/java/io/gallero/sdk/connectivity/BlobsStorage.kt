/*
 * Caches sets of asset names in SharedPreferences, one key per BlobType. BlobFactory reads first
 * and writes only on a miss.
 */
package io.gallero.sdk.connectivity

import android.content.SharedPreferences
import io.gallero.sdk.blob.BlobType

/**
 * Remembers the file names each blob type was found to have in the app's assets, so that they are listed once.
 */
class BlobsStorage(private val preferences: SharedPreferences) {

    fun getBlobNames(type: BlobType): Set<String>? = preferences.getStringSet(key(type), null)

    fun putBlobNames(type: BlobType, names: Set<String>) {
        // apply writes in the background.
        preferences.edit().putStringSet(key(type), names).apply()
    }

    /**
     * Example: OCR_BLOBS is stored under "GALLERO_SDK_BLOBS_OCR_BLOBS".
     */
    private fun key(type: BlobType) = "GALLERO_SDK_BLOBS_${type.name}"
}
