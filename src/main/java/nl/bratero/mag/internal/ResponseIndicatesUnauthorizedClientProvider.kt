package nl.bratero.mag.internal

import nl.bratero.mag.internal.functions.ResponseIndicatesUnauthorizedClient

/**
 * Provides new instances of type [ResponseIndicatesUnauthorizedClient]
 */
internal object ResponseIndicatesUnauthorizedClientProvider : () -> ResponseIndicatesUnauthorizedClient {
    /**
     * Produces a new instance of type [ResponseIndicatesUnauthorizedClient]
     *
     * @return A new [ResponseIndicatesUnauthorizedClient] instance
     */
    override fun invoke(): ResponseIndicatesUnauthorizedClient = ResponseIndicatesUnauthorizedClient()
}
