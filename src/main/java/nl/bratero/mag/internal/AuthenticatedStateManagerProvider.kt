package nl.bratero.mag.internal

import nl.bratero.mag.internal.authenticatedstate.AuthenticatedStateManager

/**
 * Provides new instances of type [AuthenticatedStateManager]
 */
internal class AuthenticatedStateManagerProvider(private val container: DependencyContainer) : () -> AuthenticatedStateManager {
    /**
     * Produces a new instance of type [AuthenticatedStateManager]
     *
     * @return A new [AuthenticatedStateManager] instance
     */
    override fun invoke(): AuthenticatedStateManager = AuthenticatedStateManager(container)
}
