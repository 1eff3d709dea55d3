package nl.bratero.mag.internal

import nl.bratero.mag.internal.functions.ResponseIndicatesExpiredAccessToken

/**
 * Provides new instances of type [ResponseIndicatesExpiredAccessToken]
 */
internal object ResponseIndicatesExpiredAccessTokenProvider : () -> ResponseIndicatesExpiredAccessToken {
    /**
     * Produces a new instance of type [ResponseIndicatesExpiredAccessToken]
     *
     * @return A new [ResponseIndicatesExpiredAccessToken] instance
     */
    override fun invoke(): ResponseIndicatesExpiredAccessToken = ResponseIndicatesExpiredAccessToken()
}
