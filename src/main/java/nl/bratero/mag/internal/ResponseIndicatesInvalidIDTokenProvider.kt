package nl.bratero.mag.internal

import nl.bratero.mag.internal.functions.ResponseIndicatesInvalidIDToken

/**
 * Provides new instances of type [ResponseIndicatesInvalidIDToken]
 */
internal object ResponseIndicatesInvalidIDTokenProvider : () -> ResponseIndicatesInvalidIDToken {
    /**
     * Produces a new instance of type [ResponseIndicatesInvalidIDToken]
     *
     * @return A new [ResponseIndicatesInvalidIDToken] instance
     */
    override fun invoke(): ResponseIndicatesInvalidIDToken = ResponseIndicatesInvalidIDToken()
}
