package nl.bratero.mag.internal

import nl.bratero.mag.internal.functions.CalculateClientCredentialsExpirationDate

/**
 * Provides new instances of type [CalculateClientCredentialsExpirationDate]
 */
internal class CalculateClientCredentialsExpirationDateProvider(private val container: DependencyContainer) : () -> CalculateClientCredentialsExpirationDate {
    /**
     * Produces a new instance of type [CalculateClientCredentialsExpirationDate]
     *
     * @return A new [CalculateClientCredentialsExpirationDate] instance
     */
    override fun invoke(): CalculateClientCredentialsExpirationDate = CalculateClientCredentialsExpirationDate(container)
}
