package nl.bratero.mag.internal

import nl.bratero.mag.internal.anonymousstate.AnonymousStateManager
import nl.bratero.mag.internal.anonymousstate.AnonymousStateManagerImpl

/**
 * Provides new instances of type [AnonymousStateManager]
 */
internal class AnonymousStateManagerProvider(private val container: DependencyContainer) : () -> AnonymousStateManager {
    /**
     * Produces a new instance of type [AnonymousStateManager]
     *
     * @return A new [AnonymousStateManager] instance
     */
    override fun invoke(): AnonymousStateManager = AnonymousStateManagerImpl(container)
}
