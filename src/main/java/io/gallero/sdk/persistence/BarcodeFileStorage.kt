/*
 * Names the directory for scanned barcode images: "barcodes" inside the SDK files directory, which
 * is resolved with the default shared preferences.
 */
package io.gallero.sdk.persistence

import android.app.Application
import androidx.preference.PreferenceManager
import io.gallero.sdk.util.getSdkFilesDirectory
import java.io.File

/**
 * Where the barcode scanner keeps the images of the barcodes it scanned.
 */
class BarcodeFileStorage(private val application: Application) {
    /**
     * A getter, so each read resolves the SDK files directory again.
     */
    val barcodeImagesDirectory: File
        get() = File(getSdkFilesDirectory(application, PreferenceManager.getDefaultSharedPreferences(application)), "barcodes")
}
