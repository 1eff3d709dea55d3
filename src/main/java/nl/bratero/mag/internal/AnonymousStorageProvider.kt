package nl.bratero.mag.internal

import nl.bratero.mag.internal.storage.AnonymousStorage

/**
 * Provides new instances of type [AnonymousStorage]
 */
internal class AnonymousStorageProvider(private val container: DependencyContainer) : () -> AnonymousStorage {
    /**
     * Produces a new instance of type [AnonymousStorage]
     *
     * @return A new [AnonymousStorage] instance
     */
    override fun invoke(): AnonymousStorage = AnonymousStorage(container)
}
