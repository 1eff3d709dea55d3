/*
 * Bridges Java storage built on futures to the suspending KeyValueStorage that MagClient needs;
 * MagClientJavaWrapper converts both of its storages with toKeyValueStorage.
 */
package nl.bratero.mag.core.java.wrapper

import java.util.concurrent.CompletableFuture

import kotlinx.coroutines.future.await

import nl.bratero.mag.storage.KeyValueStorage

/**
 * [KeyValueStorage] for Java developers: each operation returns a [CompletableFuture].
 */
public interface FutureKeyValueStorageJavaWrapper {
    public fun contains(key: String): CompletableFuture<Boolean>

    /**
     * Completes with null when no value is stored for [key].
     */
    public fun get(key: String): CompletableFuture<String?>

    /**
     * Only completion matters here; any value these futures carry is ignored.
     */
    public fun put(key: String, value: String): CompletableFuture<*>

    public fun delete(key: String): CompletableFuture<*>

    public fun deleteAll(): CompletableFuture<*>
}

/**
 * The [KeyValueStorage] that awaits the futures of this storage.
 */
public fun FutureKeyValueStorageJavaWrapper.toKeyValueStorage(): KeyValueStorage {
    // Captured because, inside the object, a call like contains(key) would resolve to the object's
    // own method and recurse.
    val futureStorage = this
    return object : KeyValueStorage {
        /**
         * await suspends without blocking the thread, and a future that completed exceptionally
         * rethrows its exception here.
         */
        override suspend fun contains(key: String): Boolean = futureStorage.contains(key).await()

        override suspend fun get(key: String): String? = futureStorage.get(key).await()

        override suspend fun put(key: String, value: String) {
            futureStorage.put(key, value).await()
        }

        override suspend fun delete(key: String) {
            futureStorage.delete(key).await()
        }

        override suspend fun deleteAll() {
            futureStorage.deleteAll().await()
        }
    }
}
