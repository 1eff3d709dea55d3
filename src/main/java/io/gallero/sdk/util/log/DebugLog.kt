/*
 * Logger that maps each level straight onto android.util.Log.
 */
package io.gallero.sdk.util.log

import android.app.Application
import android.util.Log

/**
 * Writes to the Android log, each tag prefixed with the app's package name.
 */
class DebugLog(application: Application) : Logger {
    /**
     * Read once, when the logger is built; e.g. package "a.b" with tag "Camera" gives the tag
     * "a.b/Camera".
     */
    private val prefix = application.packageName

    override fun d(tag: String, message: String) {
        Log.d("$prefix/$tag", message)
    }

    override fun i(tag: String, message: String) {
        Log.i("$prefix/$tag", message)
    }

    override fun e(tag: String, message: String) {
        Log.e("$prefix/$tag", message)
    }

    override fun logException(e: Throwable) {
        // Throwables go under a fixed tag after the prefix, with their stack trace.
        Log.e("$prefix/GalleroSDK", e.message, e)
    }
}
