/*
 * A directory for composer temp files and a way to empty it. The app's version is a folder named
 * composer inside the context's cache directory.
 */
package io.gallero.sdk.docprocessing.compose

import android.content.Context
import java.io.File

/**
 * A directory for the temporary files of composing.
 */
interface ComposerCache {
    val cacheDir: File

    /**
     * Removes the temporary files.
     */
    fun clear()
}

/**
 * The composer cache in the app's cache directory.
 */
class InternalComposerCache(private val context: Context) : ComposerCache {

    /**
     * The path is built anew on each read, and the directory is not created here.
     */
    override val cacheDir: File
        get() = File(context.cacheDir, "composer")

    override fun clear() {
        cacheDir.deleteRecursively()
    }
}
