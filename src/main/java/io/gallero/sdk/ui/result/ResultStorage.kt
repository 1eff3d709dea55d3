/*
 * Each implementation holds results of one class keyed by a string id, and put, get and remove
 * each act on one entry.
 */
package io.gallero.sdk.ui.result

/**
 * Keeps the results of one type by id, so that a screen hands an id instead of the result itself.
 */
interface ResultStorage<T> {
    /** The class of the results this storage keeps. */
    val acceptedType: Class<*>

    fun put(id: String, result: T)

    fun get(id: String): T?

    fun remove(id: String)
}
