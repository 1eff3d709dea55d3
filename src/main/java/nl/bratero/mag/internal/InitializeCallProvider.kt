package nl.bratero.mag.internal

import nl.bratero.mag.internal.network.calls.InitializeCall

/**
 * Provides new instances of type [InitializeCall]
 */
internal class InitializeCallProvider(private val container: DependencyContainer) : () -> InitializeCall {
    /**
     * Produces a new instance of type [InitializeCall]
     *
     * @return A new [InitializeCall] instance
     */
    override fun invoke(): InitializeCall = InitializeCall(container)
}
