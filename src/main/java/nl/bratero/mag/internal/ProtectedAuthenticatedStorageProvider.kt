package nl.bratero.mag.internal

import nl.bratero.mag.internal.storage.ProtectedAuthenticatedStorage

/**
 * Provides new instances of type [ProtectedAuthenticatedStorage]
 */
internal class ProtectedAuthenticatedStorageProvider(private val container: DependencyContainer) : () -> ProtectedAuthenticatedStorage {
    /**
     * Produces a new instance of type [ProtectedAuthenticatedStorage]
     *
     * @return A new [ProtectedAuthenticatedStorage] instance
     */
    override fun invoke(): ProtectedAuthenticatedStorage = ProtectedAuthenticatedStorage(container)
}
