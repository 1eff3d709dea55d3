/*
 * Callbacks that a processor makes once per item, either for success or for failure with its
 * cause.
 */
package io.gallero.sdk.docprocessing

/**
 * Told of each item a processor made or failed to make.
 */
interface ProcessorMonitor<T> {
    fun onProcessed(item: T)

    fun onFailed(item: T, error: Exception)
}
