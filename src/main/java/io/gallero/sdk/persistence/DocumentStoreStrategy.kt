/*
 * Maps a document id and a file name to a path under the documents directory, recomputing that
 * directory from the SDK files directory on each access.
 */
package io.gallero.sdk.persistence

import android.content.Context
import android.content.SharedPreferences
import io.gallero.sdk.util.getSdkFilesDirectory
import java.io.File

/**
 * Where the SDK keeps the documents it makes: each in its own directory, named by its id, under "documents".
 */
class DocumentStoreStrategy(private val context: Context, private val preferences: SharedPreferences) {

    val documentsDirectory: File
        get() = File(getSdkFilesDirectory(context, preferences), "documents")

    fun getDocumentDir(documentId: String): File = File(documentsDirectory, documentId)

    /**
     * Example: id "abc" and name "abc.pdf" give documents/abc/abc.pdf. Only the path is built; no
     * directory is created.
     */
    fun getDocumentFile(documentId: String, name: String): File = File(getDocumentDir(documentId), name)
}
