package nl.bratero.mag.internal

import nl.bratero.mag.internal.functions.ResponseIndicatesExpiredOrRevokedRefreshToken

/**
 * Provides new instances of type [ResponseIndicatesExpiredOrRevokedRefreshToken]
 */
internal object ResponseIndicatesExpiredOrRevokedRefreshTokenProvider : () -> ResponseIndicatesExpiredOrRevokedRefreshToken {
    /**
     * Produces a new instance of type [ResponseIndicatesExpiredOrRevokedRefreshToken]
     *
     * @return A new [ResponseIndicatesExpiredOrRevokedRefreshToken] instance
     */
    override fun invoke(): ResponseIndicatesExpiredOrRevokedRefreshToken = ResponseIndicatesExpiredOrRevokedRefreshToken()
}
