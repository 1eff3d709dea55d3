package io.gallero.sdk.mrzscanner

import android.graphics.Bitmap
import io.gallero.mrzscanner.model.MRZGenericDocument

/**
 * Reads the machine readable zone (ICAO 9303 TD1, TD2 or TD3) of an identity document.
 */
interface MRZScanner {
    /** Reads the zone in a camera frame (NV21); null when the frame holds none. */
    fun recognizeMRZ(nv21: ByteArray, width: Int, height: Int, orientation: Int): MRZGenericDocument?

    fun recognizeMRZBitmap(bitmap: Bitmap, orientation: Int): MRZGenericDocument?
}
