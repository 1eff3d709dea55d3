/*
 * Builds TIFF output from image files or bitmaps with a NativeTIFFWriter and stores it through
 * fileIOProcessor. Each path converts the parameters with toNative() first, and a null result from
 * the native writer becomes an IOException. The two target-file methods log any IOException and
 * return false, while the byte-array overload lets it reach the caller.
 */
package io.gallero.sdk.tiff

import android.graphics.Bitmap
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.tiff.model.TIFFImageWriterParameters
import io.gallero.sdk.tiff.model.toNative
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.tiffwriter.NativeTIFFWriter
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException

class TIFFWriter(val fileIOProcessor: FileIOProcessor) {
    private val nativeWriter: NativeTIFFWriter = NativeTIFFWriter()
    private val logger: Logger = LoggerProvider.getLogger()


    @Throws(GeneralSecurityException::class)
    fun writeTIFFFromFiles(sourceFiles: List<File>, sourceFilesEncrypted: Boolean, targetFile: File, parameters: TIFFImageWriterParameters): Boolean {
        try {
            // When set, each file is read into a bitmap through fileIOProcessor instead of being
            // handed to the native writer, and the bitmaps then go through writeTIFFFromImages.
            if (sourceFilesEncrypted) {
                // The first file that readImage returns null for throws, so nothing is written.
                val bitmaps = sourceFiles.map { file: File ->
                    fileIOProcessor.readImage(file) ?: throw IOException("TIFF generation failed! One of the source images files not found.")
                }
                return writeTIFFFromImages(bitmaps.toTypedArray(), targetFile, parameters)
            } else {
                val tiffAsByteArray = nativeWriter.writeTIFFFromFiles(sourceFiles, parameters.toNative()) ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
                fileIOProcessor.write(tiffAsByteArray, targetFile)
            }
        } catch (e: IOException) {
            logger.logException(e)
            // Only IOException is caught here; GeneralSecurityException, declared above, reaches
            // the caller.
            return false
        }

        return true
    }

    fun writeTIFFFromImages(images: Array<Bitmap?>, targetFile: File, parameters: TIFFImageWriterParameters): Boolean {
        try {
            val tiffAsByteArray = nativeWriter.writeTIFFFromImages(images, parameters.toNative()) ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
            fileIOProcessor.write(tiffAsByteArray, targetFile)
        } catch (e: IOException) {
            logger.logException(e)
            return false
        }

        return true
    }

    /**
     * Unlike the overloads above, a failure is thrown instead of logged, and no file is written.
     */
    @Throws(IOException::class)
    fun writeTIFFFromImages(images: Array<Bitmap?>, parameters: TIFFImageWriterParameters): ByteArray = nativeWriter.writeTIFFFromImages(images, parameters.toNative()) ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")

}
