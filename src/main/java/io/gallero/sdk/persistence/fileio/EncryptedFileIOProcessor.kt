/*
 * Stores images and byte arrays encrypted with the androidx EncryptedFile API, using one
 * AES256-GCM master key that is built when the processor is created. Every read and write goes
 * through openFileInputStream or openFileOutputStream, which wrap the file in an EncryptedFile
 * with the AES256_GCM_HKDF_4KB scheme. As a result, what this class writes to disk is ciphertext.
 * Images are first compressed into memory and then passed to write. Reads decrypt the data before
 * it is decoded or returned.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey

import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.util.copyToFileAndClose

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.GeneralSecurityException

internal class EncryptedFileIOProcessor(
    val context: Context
) : FileIOProcessor {
    override val useEncryption: Boolean = true

    /**
     * Built once from the context and shared by every EncryptedFile this processor opens.
     */
    private val mainKey: MasterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    @Throws(IOException::class)
    override fun writeImage(
        bitmap: Bitmap,
        compressFormat: Bitmap.CompressFormat,
        quality: Int,
        destination: File
    ) {
        // Compressing into a memory buffer lets the bytes go through write, which encrypts them.
        ByteArrayOutputStream().use { byteArrayOut ->
            bitmap.compress(compressFormat, quality, byteArrayOut)
            write(byteArrayOut.toByteArray(), destination)
        }
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    override fun readImage(source: File, options: BitmapFactory.Options?): Bitmap? {
        return readImage(Uri.fromFile(source), options)
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    override fun readImage(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        if (!File(sourceUri.path!!).exists()) {
            throw SourceFileDoesNotExistException()
        }
        // The stream decrypts as BitmapFactory reads, so the decoder sees plain image bytes; use
        // closes the stream afterward.
        return openFileInputStream(File(sourceUri.path!!)).use { fileIn ->
            BitmapFactory.decodeStream(fileIn, null, options)
        }
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    override fun read(source: File): ByteArray {
        if (!source.exists()) {
            throw SourceFileDoesNotExistException()
        }
        return openFileInputStream(source).use { fileIn ->
            fileIn.readBytes()
        }
    }

    @Throws(IOException::class)
    override fun write(byteArray: ByteArray, destination: File) {
        // The old file must be deleted first, because EncryptedFile refuses to open an output over
        // a file that already exists.
        if (destination.exists()) {
            destination.delete()
        }
        val encryptedOutputStream = openFileOutputStream(destination)
        encryptedOutputStream.write(byteArray)
        encryptedOutputStream.flush()
        encryptedOutputStream.close()
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    override fun copyRaw(encryptedSource: File, destination: File) {
        if (!encryptedSource.exists()) {
            throw SourceFileDoesNotExistException()
        }
        // The input stream yields decrypted bytes, so copyToFileAndClose receives plaintext rather
        // than the stored ciphertext.
        copyToFileAndClose(openFileInputStream(encryptedSource), destination)
    }

    @Throws(IOException::class)
    override fun openFileOutputStream(destinationFile: File): OutputStream {
        // Writing and reading must use the same key and scheme, or the later decryption fails.
        val file = EncryptedFile.Builder(
            context,
            destinationFile,
            mainKey,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()
        return file.openFileOutput()
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    override fun openFileInputStream(sourceFile: File): InputStream {
        val file = EncryptedFile.Builder(
            context,
            sourceFile,
            mainKey,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()
        // The BufferedInputStream wrapper reads the decrypting stream in blocks, and the caller
        // must close it.
        return BufferedInputStream(file.openFileInput())
    }
}
