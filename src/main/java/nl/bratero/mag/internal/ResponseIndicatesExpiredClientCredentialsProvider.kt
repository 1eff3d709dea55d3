package nl.bratero.mag.internal

import nl.bratero.mag.internal.functions.ResponseIndicatesExpiredClientCredentials

/**
 * Provides new instances of type [ResponseIndicatesExpiredClientCredentials]
 */
internal object ResponseIndicatesExpiredClientCredentialsProvider : () -> ResponseIndicatesExpiredClientCredentials {
    /**
     * Produces a new instance of type [ResponseIndicatesExpiredClientCredentials]
     *
     * @return A new [ResponseIndicatesExpiredClientCredentials] instance
     */
    override fun invoke(): ResponseIndicatesExpiredClientCredentials = ResponseIndicatesExpiredClientCredentials()
}
