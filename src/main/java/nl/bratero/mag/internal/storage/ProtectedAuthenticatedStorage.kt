package nl.bratero.mag.internal.storage

import kotlinx.datetime.Instant
import nl.bratero.mag.internal.DependencyContainer

/**
 * Persistent storage for keys and their values intended for protected, authenticated contexts.
 */
public interface ProtectedAuthenticatedStorage {
    public suspend operator fun <T : Any> get(key: Key<T>): Result<T?>
    public suspend fun <T : Any> put(key: Key<T>, value: T): Result<Unit>
    public suspend fun delete(key: Key<*>): Result<Unit>
    public suspend fun deleteAll(): Result<Unit>
    public suspend fun contains(key: Key<*>): Result<Boolean>

    /**
     * Keys that can be used to [ProtectedAuthenticatedStorage.get], [ProtectedAuthenticatedStorage.put], [ProtectedAuthenticatedStorage.delete], and [ProtectedAuthenticatedStorage.contains].
     */
    public sealed class Key<T : Any> private constructor(
        /**
         * The value of this key. This is used to identify the key in the storage.
         */
        public val keyValue: String,
        /**
         * Parser to encode and decode the raw value of the key to and from the storage.
         */
        public val rawValueParser: RawValueParser<T>,
    ) {
        // The private constructor means only the objects listed here can be keys. Each keyValue
        // names the stored entry, so renaming one leaves values saved under the old name
        // unreachable.
        public object AccessToken : Key<String>(keyValue = "accessToken", rawValueParser = StringParser)
        public object RefreshToken : Key<String>(keyValue = "refreshToken", rawValueParser = StringParser)
        public object IDToken : Key<String>(keyValue = "idToken", rawValueParser = StringParser)
        public object Scope : Key<String>(keyValue = "scope", rawValueParser = StringParser)
        // Expiration dates are read and written as Instant, and InstantParser converts them to and
        // from the stored form.
        public object AccessTokenExpirationDate : Key<Instant>(keyValue = "accessTokenExpirationDate", rawValueParser = InstantParser)
        public object RefreshTokenExpirationDate : Key<Instant>(keyValue = "refreshTokenExpirationDate", rawValueParser = InstantParser)
    }
}

internal fun ProtectedAuthenticatedStorage(di: DependencyContainer): ProtectedAuthenticatedStorage =
    object : ProtectedAuthenticatedStorage {
        // Resolved on first storage call, not when this object is built, so the container's
        // storage is not touched until needed.
        private val authenticatedKeyValueStorage by lazy { di.authenticatedKeyValueStorage }

        // Every operation returns storage and parser failures as a Result instead of throwing.
        override suspend fun contains(key: ProtectedAuthenticatedStorage.Key<*>) =
            runCatching { authenticatedKeyValueStorage.contains(key.keyValue) }

        override suspend fun <T : Any> get(key: ProtectedAuthenticatedStorage.Key<T>) =
            runCatching { key.rawValueParser.decodeValue(authenticatedKeyValueStorage.get(key.keyValue)) }

        override suspend fun <T : Any> put(key: ProtectedAuthenticatedStorage.Key<T>, value: T) =
            runCatching { authenticatedKeyValueStorage.put(key.keyValue, key.rawValueParser.encodeValue(value)) }

        override suspend fun delete(key: ProtectedAuthenticatedStorage.Key<*>) =
            runCatching { authenticatedKeyValueStorage.delete(key.keyValue) }

        override suspend fun deleteAll() = runCatching { authenticatedKeyValueStorage.deleteAll() }
    }
