/*
 * A fun interface, so any Boolean check over a NetworkResponse can stand in; the companion
 * supplies the header check.
 */
package nl.bratero.mag.internal.functions

import nl.bratero.mag.network.NetworkResponse

/**
 * True when the gateway answered that the access token the request carried has expired.
 */
internal fun interface ResponseIndicatesExpiredAccessToken {
    operator fun invoke(networkResponse: NetworkResponse): Boolean

    companion object {
        const val ERROR_CODE = "expired_access_token"

        /**
         * Example: status 401 with x-mag-error set to expired_access_token gives true; status 403
         * with the same header gives false.
         */
        operator fun invoke(): ResponseIndicatesExpiredAccessToken = ResponseIndicatesExpiredAccessToken { it.hasMagError(ERROR_CODE) }
    }
}
