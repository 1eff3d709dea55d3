package nl.bratero.mag.internal.functions

import nl.bratero.mag.network.NetworkResponse

/**
 * The header in which the gateway names why it rejected a request.
 */
internal const val MAG_ERROR_HEADER = "x-mag-error"

/**
 * The gateway rejects a request with status 401 and names the reason in its lowercase
 * [MAG_ERROR_HEADER] header; the ResponseIndicates functions each look for one reason.
 */
internal fun NetworkResponse.hasMagError(code: String): Boolean =
    statusCode == 401 && headers[MAG_ERROR_HEADER] == code
