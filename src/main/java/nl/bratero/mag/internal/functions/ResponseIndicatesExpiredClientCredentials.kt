/*
 * A single-method check run against a gateway reply; the companion's invoke builds the standard
 * one.
 */
package nl.bratero.mag.internal.functions

import nl.bratero.mag.network.NetworkResponse

/**
 * True when the gateway answered that the client credentials have expired.
 */
internal fun interface ResponseIndicatesExpiredClientCredentials {
    operator fun invoke(networkResponse: NetworkResponse): Boolean

    companion object {
        const val ERROR_CODE = "expired_client_credentials"

        /**
         * True only when both hold: status 401 and header value expired_client_credentials; either
         * one alone gives false.
         */
        operator fun invoke(): ResponseIndicatesExpiredClientCredentials = ResponseIndicatesExpiredClientCredentials { it.hasMagError(ERROR_CODE) }
    }
}
