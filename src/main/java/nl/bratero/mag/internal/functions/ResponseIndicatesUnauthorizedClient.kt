/*
 * A check type with a companion factory; a SAM lambda can replace the default.
 */
package nl.bratero.mag.internal.functions

import nl.bratero.mag.network.NetworkResponse

/**
 * True when the gateway answered that the client may not use the grant it asked for.
 */
internal fun interface ResponseIndicatesUnauthorizedClient {
    operator fun invoke(networkResponse: NetworkResponse): Boolean

    companion object {
        const val ERROR_CODE = "unauthorized_client"

        /**
         * Status 401 plus header unauthorized_client gives true; a 200 with that header still
         * gives false.
         */
        operator fun invoke(): ResponseIndicatesUnauthorizedClient = ResponseIndicatesUnauthorizedClient { it.hasMagError(ERROR_CODE) }
    }
}
