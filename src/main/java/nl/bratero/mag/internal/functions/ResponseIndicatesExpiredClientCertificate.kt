/*
 * Calling ResponseIndicatesExpiredClientCertificate() goes through the companion and returns the
 * default check; a lambda can replace it.
 */
package nl.bratero.mag.internal.functions

import nl.bratero.mag.network.NetworkResponse

/**
 * True when the gateway answered that the client certificate has expired.
 */
internal fun interface ResponseIndicatesExpiredClientCertificate {
    operator fun invoke(networkResponse: NetworkResponse): Boolean

    companion object {
        /**
         * Compared with ==, so a header value of Expired_Client_Certificate gives false.
         */
        const val ERROR_CODE = "expired_client_certificate"

        operator fun invoke(): ResponseIndicatesExpiredClientCertificate = ResponseIndicatesExpiredClientCertificate { it.hasMagError(ERROR_CODE) }
    }
}
