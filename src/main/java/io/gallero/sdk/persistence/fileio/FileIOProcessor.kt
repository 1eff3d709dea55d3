/*
 * The storage code in this document reaches disk through this interface, directly or through
 * ImageFileIOProcessor, so the choice between plain and encrypted files is made by one
 * implementation. Whole images and byte arrays go through the read and write methods. The stream
 * methods let callers process a file without holding all of it in memory.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Reads and writes the SDK's files, plain or encrypted ([useEncryption]). A missing source file throws
 * SourceFileDoesNotExistException.
 */
interface FileIOProcessor {
    /**
     * True when this processor encrypts what it writes and decrypts what it reads.
     */
    val useEncryption: Boolean

    /**
     * The bitmap is compressed with the given format and quality; page code supplies both from
     * PageStorageSettings.
     */
    @Throws(IOException::class)
    fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File)

    /**
     * options are used when decoding the bitmap; null decodes with the defaults.
     */
    @Throws(IOException::class)
    fun readImage(source: File, options: BitmapFactory.Options? = null): Bitmap?

    @Throws(IOException::class)
    fun readImage(sourceUri: Uri, options: BitmapFactory.Options? = null): Bitmap?

    @Throws(IOException::class)
    fun write(byteArray: ByteArray, destination: File)

    /** Copies a stored file to a plain one (the encrypted processor writes the decrypted bytes). */
    @Throws(IOException::class)
    fun copyRaw(source: File, destination: File)

    /**
     * Loads the whole file into memory. The stream methods avoid that for large files.
     */
    @Throws(IOException::class)
    fun read(source: File): ByteArray

    /**
     * The caller gets the stream and is the one to close it.
     */
    @Throws(IOException::class)
    fun openFileOutputStream(destinationFile: File): OutputStream

    @Throws(IOException::class)
    fun openFileInputStream(sourceFile: File): InputStream
}
