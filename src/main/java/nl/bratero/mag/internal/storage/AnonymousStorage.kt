package nl.bratero.mag.internal.storage

import kotlinx.datetime.Instant

/**
 * Typed key value storage for anonymous values.
 */
public interface AnonymousStorage {
    /**
     * [Key] for storing and retrieving anonymous storage values with type information.
     * The [keyValue] is the raw key in the underlying storage. The [rawValueParser] converts
     * the stored raw value to and from the expected [T]ype.
     */
    public sealed class Key<T>(
        public val keyValue: String,
        public val rawValueParser: RawValueParser<T>
    ) {
        /**
         * A unique access token.
         */
        public object AccessToken : Key<String>("accessToken", StringParser)

        /**
         * The [Instant] at which the [AccessToken] expires.
         */
        public object AccessTokenExpirationDate : Key<Instant>("accessTokenExpirationDate", InstantParser)
    }

    /**
     * Checks whether a value is available for a given [key].
     */
    public suspend fun contains(key: Key<*>): Result<Boolean>

    /**
     * Fetches a value for a [key].
     * The type expected is provided by the implementations `Key`.
     * Failures are returned as a failed [Result].
     */
    public suspend operator fun <T : Any> get(key: Key<T>): Result<T?>

    /**
     * Stores a [value] to be retrieved using the [key] later.
     * The type expected is provided by the implementations `Key`.
     */
    public suspend fun <T : Any> put(key: Key<T>, value: T): Result<Unit>

    /**
     * Deletes a value for a [key].
     * Failures are returned as a failed [Result].
     */
    public suspend fun delete(key: Key<*>): Result<Unit>

    /**
     * Deletes the values of all predefined keys.
     */
    public suspend fun deleteAll() {
        // Keys are listed by hand here. A new Key must be added to this list, or deleteAll leaves
        // its value behind.
        val keys = listOf(Key.AccessToken, Key.AccessTokenExpirationDate)
        // Each delete's Result is discarded. A failing key does not stop the remaining deletes,
        // and deleteAll reports no failure.
        keys.forEach { key -> delete(key) }
    }
}
