package nl.bratero.mag.internal

import nl.bratero.mag.internal.functions.ExtractIDTokenExpirationDate

/**
 * Provides new instances of type [ExtractIDTokenExpirationDate]
 */
internal class ExtractIDTokenExpirationDateProvider(private val container: DependencyContainer) : () -> ExtractIDTokenExpirationDate {
    /**
     * Produces a new instance of type [ExtractIDTokenExpirationDate]
     *
     * @return A new [ExtractIDTokenExpirationDate] instance
     */
    override fun invoke(): ExtractIDTokenExpirationDate = ExtractIDTokenExpirationDate(container)
}
