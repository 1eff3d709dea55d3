/*
 * Reports free, total and used byte counts for the storage path saved under the
 * CUSTOM_SDK_FILES_PATH preference, leaving the measuring to the storage utility functions. The
 * default shared preferences are loaded on the first query, and the context is dropped after that.
 */
package io.gallero.sdk.persistence

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import io.gallero.sdk.util.getStorageFreeSpaceBytes
import io.gallero.sdk.util.getStorageTotalSpaceBytes

internal class StorageSpaceAwareImpl(context: Context) : StorageSpaceAware {

    private var context: Context? = context

    private lateinit var preferences: SharedPreferences

    override fun getAvailableDiskSpace(): Long {
        initPreferences()
        val location = preferences.getString("CUSTOM_SDK_FILES_PATH", "")!!
        return getStorageFreeSpaceBytes(location)
    }

    override fun getTotalDiskSpace(): Long {
        initPreferences()
        val location = preferences.getString("CUSTOM_SDK_FILES_PATH", "")!!
        return getStorageTotalSpaceBytes(location)
    }

    override fun getUsedDiskSpace(): Long {
        // Computed as total minus free: 64,000,000,000 total and 20,000,000,000 free gives
        // 44,000,000,000 used.
        return getTotalDiskSpace() - getAvailableDiskSpace()
    }

    private fun initPreferences() {
        // Only the first call reaches the context, so clearing it afterward is harmless.
        if (!::preferences.isInitialized) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context!!)
            // release reference to the context that we do not need anymore
            context = null
        }
    }
}
