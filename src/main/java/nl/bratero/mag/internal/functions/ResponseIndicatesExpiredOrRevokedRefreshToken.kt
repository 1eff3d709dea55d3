/*
 * Expiry and revocation share one code, so this check cannot tell them apart.
 */
package nl.bratero.mag.internal.functions

import nl.bratero.mag.network.NetworkResponse

/**
 * True when the gateway answered that the refresh token has expired or was revoked.
 */
internal fun interface ResponseIndicatesExpiredOrRevokedRefreshToken {
    operator fun invoke(networkResponse: NetworkResponse): Boolean

    companion object {
        const val ERROR_CODE = "expired_or_revoked_refresh_token"

        /**
         * Default instance: a 401 response whose x-mag-error is expired_or_revoked_refresh_token
         * returns true.
         */
        operator fun invoke(): ResponseIndicatesExpiredOrRevokedRefreshToken = ResponseIndicatesExpiredOrRevokedRefreshToken { it.hasMagError(ERROR_CODE) }
    }
}
