package nl.bratero.mag.internal

import nl.bratero.mag.internal.storage.PublicAuthenticatedStorage

/**
 * Provides new instances of type [PublicAuthenticatedStorage]
 */
internal class PublicAuthenticatedStorageProvider(private val container: DependencyContainer) : () -> PublicAuthenticatedStorage {
    /**
     * Produces a new instance of type [PublicAuthenticatedStorage]
     *
     * @return A new [PublicAuthenticatedStorage] instance
     */
    override fun invoke(): PublicAuthenticatedStorage = PublicAuthenticatedStorage(container)
}
