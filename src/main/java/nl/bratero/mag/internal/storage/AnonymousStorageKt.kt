/*
 * Backs AnonymousStorage with the dependency container's public KeyValueStorage, mapping each
 * typed key to its raw keyValue string and converting values through the key's rawValueParser.
 * Every operation catches any Throwable and returns it as a failed Result instead of throwing.
 */
package nl.bratero.mag.internal.storage

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.storage.KeyValueStorage

internal fun AnonymousStorage(di: DependencyContainer): AnonymousStorage =
    object : AnonymousStorage {
        // Resolved lazily, so the container is first asked for the storage when an operation runs.
        private val publicKeyValueStorage: KeyValueStorage by lazy { di.publicKeyValueStorage }

        override suspend fun contains(key: AnonymousStorage.Key<*>): Result<Boolean> =
            try {
                Result.success(publicKeyValueStorage.contains(key.keyValue))
            } catch (t: Throwable) {
                Result.failure(t)
            }

        override suspend fun <T : Any> get(key: AnonymousStorage.Key<T>): Result<T?> =
            try {
                val storedValue = publicKeyValueStorage.get(key.keyValue)
                // The raw value goes to the parser as read, and a parse error becomes a failed
                // Result.
                val parsedValue = key.rawValueParser.decodeValue(storedValue)
                Result.success(parsedValue)
            } catch (t: Throwable) {
                Result.failure(t)
            }

        override suspend fun <T : Any> put(key: AnonymousStorage.Key<T>, value: T): Result<Unit> =
            try {
                // Encoding runs before the write, so a value that fails to encode leaves the
                // stored entry unchanged.
                val rawValue = key.rawValueParser.encodeValue(value)
                publicKeyValueStorage.put(key.keyValue, rawValue)
                Result.success(Unit)
            } catch (t: Throwable) {
                Result.failure(t)
            }

        // The interface's deleteAll calls this once per predefined key and ignores each returned
        // Result.
        override suspend fun delete(key: AnonymousStorage.Key<*>): Result<Unit> =
            try {
                publicKeyValueStorage.delete(key.keyValue)
                Result.success(Unit)
            } catch (t: Throwable) {
                Result.failure(t)
            }
    }
