/*
 * Stores images and byte arrays as plain, unencrypted files, and reports useEncryption as false.
 * Image writes compress a bitmap straight into a file stream, and image reads decode from the file
 * path. The raw methods read, write or copy whole files, holding the full contents in memory. The
 * read and copy methods first check that the source exists and throw
 * SourceFileDoesNotExistException if it does not.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

internal class DefaultFileIOProcessor(
    val context: Context
) : FileIOProcessor {
    private val logger = LoggerProvider.getLogger()

    override val useEncryption = false

    @Throws(FileNotFoundException::class)
    override fun writeImage(
        bitmap: Bitmap,
        compressFormat: Bitmap.CompressFormat,
        quality: Int,
        destination: File
    ) {
        // Any existing file is deleted first, so the destination holds only the newly compressed
        // image.
        if (destination.exists()) {
            destination.delete()
        }
        // use closes the stream even if compress throws.
        FileOutputStream(destination).use { out ->
            bitmap.compress(compressFormat, quality, out)
        }
    }

    @Throws(SourceFileDoesNotExistException::class)
    override fun readImage(source: File, options: BitmapFactory.Options?): Bitmap? {
        // Converting to a file Uri lets both overloads share one existence check and one decoding
        // path.
        return readImage(Uri.fromFile(source), options)
    }

    @Throws(SourceFileDoesNotExistException::class)
    override fun readImage(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        // sourceUri.path must be non-null, or the !! throws before the existence check.
        if (!File(sourceUri.path!!).exists()) {
            throw SourceFileDoesNotExistException()
        }
        return BitmapFactory.decodeFile(sourceUri.path, options)
    }

    @Throws(IOException::class)
    override fun write(byteArray: ByteArray, destination: File) {
        if (destination.exists()) {
            destination.delete()
        }
        destination.writeBytes(byteArray)
    }

    @Throws(IOException::class)
    override fun copyRaw(source: File, destination: File) {
        if (!source.exists()) {
            throw SourceFileDoesNotExistException()
        }
        // Passing true lets copyTo overwrite a destination that already exists.
        source.copyTo(destination, true)
    }

    @Throws(IOException::class)
    override fun read(source: File): ByteArray {
        if (!source.exists()) {
            throw SourceFileDoesNotExistException()
        }
        return source.readBytes()
    }

    @Throws(FileNotFoundException::class)
    override fun openFileOutputStream(destinationFile: File): OutputStream {
        // The caller owns the returned stream and must close it.
        return FileOutputStream(destinationFile)
    }

    @Throws(FileNotFoundException::class)
    override fun openFileInputStream(sourceFile: File): InputStream {
        return FileInputStream(sourceFile)
    }
}
