package nl.bratero.mag.internal.storage

import nl.bratero.mag.internal.DependencyContainer

internal fun PublicAuthenticatedStorage(di: DependencyContainer) = object : PublicAuthenticatedStorage {
    // Resolved on first use, not when this object is built.
    private val publicKeyValueStorage by lazy { di.publicKeyValueStorage }

    // Storage or parser exceptions come back as a failed Result instead of being thrown.
    override suspend fun contains(key: PublicAuthenticatedStorage.Key<*>) = runCatching {
        publicKeyValueStorage.contains(key.keyValue)
    }

    override suspend fun <T> get(key: PublicAuthenticatedStorage.Key<T>) = runCatching {
        val parser = key.rawValueParser
        parser.decodeValue(publicKeyValueStorage.get(key.keyValue))
    }

    override suspend fun <T> put(key: PublicAuthenticatedStorage.Key<T>, value: T) = runCatching {
        publicKeyValueStorage.put(key.keyValue, key.rawValueParser.encodeValue(value))
        // Makes the result Result<Unit>, whatever put returns.
        Unit
    }

    override suspend fun delete(key: PublicAuthenticatedStorage.Key<*>) = runCatching {
        publicKeyValueStorage.delete(key.keyValue)
        Unit
    }
}
