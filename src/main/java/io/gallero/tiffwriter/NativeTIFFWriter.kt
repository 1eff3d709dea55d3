/*
 * Both functions are external: their bodies live in a native library that must be loaded before
 * the first call, or the JVM throws UnsatisfiedLinkError.
 */
package io.gallero.tiffwriter

import android.graphics.Bitmap
import io.gallero.tiffwriter.model.TIFFWriterParameters
import java.io.File

/**
 * The native TIFF writer: one multi-page TIFF from the images, or null when it can't be written.
 */
class NativeTIFFWriter {

    external fun writeTIFFFromFiles(files: List<File>, parameters: TIFFWriterParameters): ByteArray?

    external fun writeTIFFFromImages(images: Array<Bitmap?>, parameters: TIFFWriterParameters): ByteArray?
}
