/*
 * The companion's invoke returns the standard check, which hands invalid_mag_identifier to
 * hasMagError.
 */
package nl.bratero.mag.internal.functions

import nl.bratero.mag.network.NetworkResponse

/**
 * True when the gateway answered that the mag-identifier is not (or no longer) registered.
 */
internal fun interface ResponseIndicatesInvalidMagIdentifier {
    operator fun invoke(networkResponse: NetworkResponse): Boolean

    companion object {
        /**
         * Without the header the check is false, even for status 401.
         */
        const val ERROR_CODE = "invalid_mag_identifier"

        operator fun invoke(): ResponseIndicatesInvalidMagIdentifier = ResponseIndicatesInvalidMagIdentifier { it.hasMagError(ERROR_CODE) }
    }
}
