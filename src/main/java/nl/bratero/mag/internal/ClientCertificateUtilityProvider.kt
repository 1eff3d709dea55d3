package nl.bratero.mag.internal

import nl.bratero.mag.internal.clientcertificate.ClientCertificateUtility

/**
 * Provides new instances of type [ClientCertificateUtility]
 */
internal class ClientCertificateUtilityProvider(private val container: DependencyContainer) : () -> ClientCertificateUtility {
    /**
     * Produces a new instance of type [ClientCertificateUtility]
     *
     * @return A new [ClientCertificateUtility] instance
     */
    override fun invoke(): ClientCertificateUtility = ClientCertificateUtility(container)
}
