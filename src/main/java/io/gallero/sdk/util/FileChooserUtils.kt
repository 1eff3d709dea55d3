/*
 * The copy goes through copyToFileAndClose, which closes the content's input stream when it
 * finishes.
 */
package io.gallero.sdk.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Turns a Uri that a file chooser gave into a file path the SDK can open.
 */
object FileChooserUtils {
    /**
     * A file Uri gives its path; a content Uri is copied into the app's cache directory (as the document's display
     * name) and gives that copy's path.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String {
        // Any other scheme, even a null one, gives uri.path directly; a null path throws at the
        // !!.
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
            return uri.path!!
        }
        // With no cursor, no row or a null name, this falls back to lastPathSegment;
        // substringAfterLast keeps only the final segment, e.g. "x/y.pdf" gives "y.pdf".
        val name = (context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment!!).substringAfterLast('/')
        // A cached file with the same name is overwritten.
        val copy = File(context.cacheDir, name)
        copyToFileAndClose(context.contentResolver.openInputStream(uri)!!, copy)
        return copy.path
    }
}
