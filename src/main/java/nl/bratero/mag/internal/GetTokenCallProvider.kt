package nl.bratero.mag.internal

import nl.bratero.mag.internal.network.calls.GetTokenCall

/**
 * Provides new instances of type [GetTokenCall]
 */
internal class GetTokenCallProvider(private val container: DependencyContainer) : () -> GetTokenCall {
    /**
     * Produces a new instance of type [GetTokenCall]
     *
     * @return A new [GetTokenCall] instance
     */
    override fun invoke(): GetTokenCall = GetTokenCall(container)
}
