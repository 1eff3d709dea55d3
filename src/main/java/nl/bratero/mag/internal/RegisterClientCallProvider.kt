package nl.bratero.mag.internal

import nl.bratero.mag.internal.network.calls.RegisterClientCall

/**
 * Provides new instances of type [RegisterClientCall]
 */
internal class RegisterClientCallProvider(private val container: DependencyContainer) : () -> RegisterClientCall {
    /**
     * Produces a new instance of type [RegisterClientCall]
     *
     * @return A new [RegisterClientCall] instance
     */
    override fun invoke(): RegisterClientCall = RegisterClientCall(container)
}
