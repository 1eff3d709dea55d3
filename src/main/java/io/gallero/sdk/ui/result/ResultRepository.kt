/*
 * Gives each stored result a fresh random UUID string as its id, and passes reads and removals on
 * to the storage.
 */
package io.gallero.sdk.ui.result

import java.util.UUID

/**
 * Stores results in a [ResultStorage] under new ids.
 */
open class ResultRepository<T>(private val storage: ResultStorage<T>) {

    /** Stores [result] and returns its id. */
    fun addResult(result: T): String = UUID.randomUUID().toString().also { storage.put(it, result) }

    /**
     * Returns null when the id was never stored or the storage no longer holds it.
     */
    fun getResult(id: String): T? = storage.get(id)

    fun removeResult(id: String) = storage.remove(id)
}
