/*
 * Three byte counts for the storage that holds the SDK's files: free, total and used.
 */
package io.gallero.sdk.persistence

/**
 * Disk space, in bytes, where the SDK keeps its files.
 */
interface StorageSpaceAware {
    fun getAvailableDiskSpace(): Long
    fun getTotalDiskSpace(): Long
    fun getUsedDiskSpace(): Long
}
