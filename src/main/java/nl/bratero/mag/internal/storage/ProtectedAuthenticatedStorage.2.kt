package nl.bratero.mag.internal.storage

import nl.bratero.mag.internal.DependencyContainer

fun ProtectedAuthenticatedStorage(di: DependencyContainer): ProtectedAuthenticatedStorage =
    object : ProtectedAuthenticatedStorage {
        // Resolved on first storage call, not when this object is built, so the container's
        // storage is not touched until needed.
        private val authenticatedKeyValueStorage by lazy { di.authenticatedKeyValueStorage }

        // Every operation returns storage and parser failures as a Result instead of throwing.
        override suspend fun contains(key: ProtectedAuthenticatedStorage.Key<*>) =
            runCatching { authenticatedKeyValueStorage.contains(key.keyValue) }

        override suspend fun <T> get(key: ProtectedAuthenticatedStorage.Key<T>) =
            runCatching { key.rawValueParser.decodeValue(authenticatedKeyValueStorage.get(key.keyValue)) }

        override suspend fun <T> put(key: ProtectedAuthenticatedStorage.Key<T>, value: T) =
            runCatching { authenticatedKeyValueStorage.put(key.keyValue, key.rawValueParser.encodeValue(value)) }

        override suspend fun delete(key: ProtectedAuthenticatedStorage.Key<*>) =
            runCatching { authenticatedKeyValueStorage.delete(key.keyValue) }

        override suspend fun deleteAll() = runCatching { authenticatedKeyValueStorage.deleteAll() }
    }
