/*
 * File helpers for the SDK: stream copying (used by FileChooserUtils), StatFs size queries that
 * resolve paths through one shared rule, and the SDK files directory, which an override stored in
 * SharedPreferences can replace.
 */
package io.gallero.sdk.util

import android.content.Context
import android.content.SharedPreferences
import android.os.StatFs
import java.io.File
import java.io.InputStream

/** The file's path without its extension: "/a/b.pdf" gives "/a/b". */
fun File.pathWithoutExtension(): String = File(parentFile, nameWithoutExtension).path

/** Copies the stream into the file, replacing it, and closes the stream. */
fun copyToFileAndClose(inputStream: InputStream, destination: File) {
    // The nested use blocks close the output before the input, and close both even when copying
    // throws; outputStream() truncates an existing destination.
    inputStream.use { input ->
        destination.outputStream().use { input.copyTo(it) }
    }
}

/** Free bytes on the file system that holds the path; an empty path means the app's data directory. */
fun getStorageFreeSpaceBytes(path: String): Long = statFs(path).availableBytes

/** Total bytes of the file system that holds the path; an empty path means the app's data directory. */
fun getStorageTotalSpaceBytes(path: String): Long = statFs(path).totalBytes

/**
 * An empty path resolves to Environment.getDataDirectory(), so getStorageFreeSpaceBytes("")
 * measures the data partition.
 */
private fun statFs(path: String): StatFs =
    StatFs(path.ifEmpty { android.os.Environment.getDataDirectory().path })

/**
 * The directory of the SDK's files: the one given to GalleroSDKInitializer.sdkFilesDirectory, else "gallero-sdk" in
 * the app's files directory.
 */
fun getSdkFilesDirectory(context: Context, preferences: SharedPreferences): File =
    preferences.getString("CUSTOM_SDK_FILES_PATH", null)?.let { File(it) } ?: File(context.filesDir, "gallero-sdk")
