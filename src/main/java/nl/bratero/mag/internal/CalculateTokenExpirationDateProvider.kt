package nl.bratero.mag.internal

import nl.bratero.mag.internal.functions.CalculateTokenExpirationDate

/**
 * Provides new instances of type [CalculateTokenExpirationDate]
 */
internal class CalculateTokenExpirationDateProvider(private val container: DependencyContainer) : () -> CalculateTokenExpirationDate {
    /**
     * Produces a new instance of type [CalculateTokenExpirationDate]
     *
     * @return A new [CalculateTokenExpirationDate] instance
     */
    override fun invoke(): CalculateTokenExpirationDate = CalculateTokenExpirationDate(container)
}
