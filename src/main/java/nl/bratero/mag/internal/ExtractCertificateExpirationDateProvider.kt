package nl.bratero.mag.internal

import nl.bratero.mag.internal.functions.ExtractCertificateExpirationDate

/**
 * Provides new instances of type [ExtractCertificateExpirationDate]
 */
internal class ExtractCertificateExpirationDateProvider(private val container: DependencyContainer) : () -> ExtractCertificateExpirationDate {
    /**
     * Produces a new instance of type [ExtractCertificateExpirationDate]
     *
     * @return A new [ExtractCertificateExpirationDate] instance
     */
    override fun invoke(): ExtractCertificateExpirationDate = ExtractCertificateExpirationDate(container)
}
