/*
 * Every value is a string; typed values pass through a RawValueParser before put and after get.
 */
package nl.bratero.mag.storage

/**
 * Storage the app supplies for the values of the MAG client.
 */
interface KeyValueStorage {
    /**
     * Every member suspends, so implementations may do I/O without blocking.
     */
    suspend fun contains(key: String): Boolean

    /**
     * Returns null when no value is stored for [key].
     */
    suspend fun get(key: String): String?

    suspend fun put(key: String, value: String)

    suspend fun delete(key: String)

    /**
     * Deletes every value of this storage.
     */
    suspend fun deleteAll()
}
