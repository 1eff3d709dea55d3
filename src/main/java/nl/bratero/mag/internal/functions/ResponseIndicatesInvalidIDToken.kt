/*
 * A fun interface with a companion factory; any lambda from NetworkResponse to Boolean fits the
 * same type.
 */
package nl.bratero.mag.internal.functions

import nl.bratero.mag.network.NetworkResponse

/**
 * True when the gateway answered that the ID token is not accepted.
 */
internal fun interface ResponseIndicatesInvalidIDToken {
    operator fun invoke(networkResponse: NetworkResponse): Boolean

    companion object {
        const val ERROR_CODE = "invalid_id_token"

        /**
         * A 401 that carries a different code, such as expired_access_token, returns false here.
         */
        operator fun invoke(): ResponseIndicatesInvalidIDToken = ResponseIndicatesInvalidIDToken { it.hasMagError(ERROR_CODE) }
    }
}
