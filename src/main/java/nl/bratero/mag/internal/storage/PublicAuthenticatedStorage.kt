/*
 * Stores and reads typed authentication values in a plain key-value store. Each key pairs a stored
 * string name with a parser that converts typed values to raw values and back. The factory
 * implementation passes each call to the container's public key-value storage and wraps it in
 * runCatching, so failures come back as a failed Result. deleteAll removes the five listed keys
 * one after another.
 */
package nl.bratero.mag.internal.storage

import kotlin.Result
import kotlinx.datetime.Instant
import nl.bratero.mag.internal.DependencyContainer

interface PublicAuthenticatedStorage {
    suspend operator fun <T> get(key: Key<T>): Result<T?>

    suspend fun <T> put(key: Key<T>, value: T & Any): Result<Unit>

    suspend fun contains(key: Key<*>): Result<Boolean>

    suspend fun delete(key: Key<*>): Result<Unit>

    /**
     * The Result of each delete is discarded, so a failure on one key does not stop the rest and
     * is not reported to the caller.
     */
    suspend fun deleteAll() {
        listOf(
            Key.PKCECodeVerifier,
            Key.ClientState,
            Key.AuthenticationExpirationDate,
            Key.IsAuthorized,
            Key.CorruptAuthenticatedStateCause,
        ).forEach { delete(it) }
    }

    /**
     * Each key fixes both the stored name and the parser for T. T & Any means the parser only ever
     * encodes non-null values.
     */
    sealed class Key<T>(val keyValue: String, val rawValueParser: RawValueParser<T & Any>) {
        object PKCECodeVerifier : Key<String>(PKCE_CODE_VERIFIER_KEY, StringParser)
        object ClientState : Key<String>(CLIENT_STATE_KEY, StringParser)
        object AuthenticationExpirationDate :
            Key<Instant>(AUTHENTICATION_EXPIRATION_DATE_KEY, InstantParser)

        object IsAuthorized : Key<Boolean>(IS_AUTHORIZED_KEY, BooleanParser)
        object CorruptAuthenticatedStateCause :
            Key<String>(CORRUPT_AUTHENTICATED_STATE_CAUSE_KEY, StringParser)

        companion object {
            private const val PKCE_CODE_VERIFIER_KEY = "pkceCodeVerifier"
            private const val CLIENT_STATE_KEY = "clientState"

            @Suppress("ConstPropertyName")
            private const val AUTHENTICATION_EXPIRATION_DATE_KEY = "idTokenExpirationDate"

            @Suppress("ConstPropertyName")
            private const val IS_AUTHORIZED_KEY = "isAuthorized"

            @Suppress("ConstPropertyName")
            private const val CORRUPT_AUTHENTICATED_STATE_CAUSE_KEY = "corruptAuthenticatedStateCause"
        }
    }
}

internal fun PublicAuthenticatedStorage(di: DependencyContainer) = object : PublicAuthenticatedStorage {
    // lazy waits until the first storage call to read the storage from the container.
    private val publicKeyValueStorage by lazy { di.publicKeyValueStorage }

    override suspend fun contains(key: PublicAuthenticatedStorage.Key<*>) = runCatching {
        publicKeyValueStorage.contains(key.keyValue)
    }

    override suspend fun <T> get(key: PublicAuthenticatedStorage.Key<T>) = runCatching {
        // Any exception from the storage read or from the parser becomes a failed Result instead
        // of propagating.
        key.rawValueParser.decodeValue(publicKeyValueStorage.get(key.keyValue))
    }

    override suspend fun <T> put(key: PublicAuthenticatedStorage.Key<T>, value: T & Any) = runCatching {
        publicKeyValueStorage.put(key.keyValue, key.rawValueParser.encodeValue(value))
        // Returning Unit explicitly makes the lambda's type Unit, whatever storage put returns, so
        // it matches Result<Unit>.
        Unit
    }

    override suspend fun delete(key: PublicAuthenticatedStorage.Key<*>) = runCatching {
        publicKeyValueStorage.delete(key.keyValue)
        Unit
    }
}
