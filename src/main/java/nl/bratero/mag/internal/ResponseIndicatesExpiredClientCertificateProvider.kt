package nl.bratero.mag.internal

import nl.bratero.mag.internal.functions.ResponseIndicatesExpiredClientCertificate

/**
 * Provides new instances of type [ResponseIndicatesExpiredClientCertificate]
 */
internal object ResponseIndicatesExpiredClientCertificateProvider : () -> ResponseIndicatesExpiredClientCertificate {
    /**
     * Produces a new instance of type [ResponseIndicatesExpiredClientCertificate]
     *
     * @return A new [ResponseIndicatesExpiredClientCertificate] instance
     */
    override fun invoke(): ResponseIndicatesExpiredClientCertificate = ResponseIndicatesExpiredClientCertificate()
}
