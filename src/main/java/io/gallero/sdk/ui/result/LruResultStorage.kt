/*
 * Keeps results in an Android LruCache keyed by id, and evicts the least recently used entry once
 * maxSize entries are held.
 */
package io.gallero.sdk.ui.result

import android.util.LruCache

/**
 * A [ResultStorage] that keeps the last [maxSize] results; older ones are dropped.
 */
open class LruResultStorage<T : Any>(override val acceptedType: Class<T>, maxSize: Int = DEFAULT_MAX_SIZE) : ResultStorage<T> {
    /**
     * Each entry counts as one, so the default holds ten results. An eleventh put evicts the entry
     * least recently put or read. maxSize must be positive.
     */
    private val cache = LruCache<String, T>(maxSize)

    override fun put(id: String, result: T) {
        cache.put(id, result)
    }

    override fun get(id: String): T? = cache.get(id)

    override fun remove(id: String) {
        cache.remove(id)
    }

    companion object {
        const val DEFAULT_MAX_SIZE = 10
    }
}
