package nl.bratero.mag.internal

import nl.bratero.mag.internal.network.calls.PlainHttpCall

/**
 * Provides new instances of type [PlainHttpCall]
 */
internal class PlainHttpCallProvider(private val container: DependencyContainer) : () -> PlainHttpCall {
    /**
     * Produces a new instance of type [PlainHttpCall]
     *
     * @return A new [PlainHttpCall] instance
     */
    override fun invoke(): PlainHttpCall = PlainHttpCall(container)
}
