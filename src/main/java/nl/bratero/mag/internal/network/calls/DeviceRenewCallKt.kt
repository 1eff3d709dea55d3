/*
 * Builds a DeviceRenewCall that sends a PUT with an empty text/plain body to the device-renew
 * endpoint through the container's plain HTTP call, asking for the certificate in PEM form. It
 * wraps the returned body as the new client certificate.
 */
@file:JvmName("DeviceRenewCallKt")

package nl.bratero.mag.internal.network.calls

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.util.ErrorCause
import nl.bratero.mag.internal.util.Failure
import nl.bratero.mag.internal.util.ResultOf
import nl.bratero.mag.internal.util.Success
import nl.bratero.mag.internal.util.urlEncoded
import nl.bratero.mag.network.NetworkRequest

internal fun DeviceRenewCall(di: DependencyContainer) : DeviceRenewCall {
    return object : DeviceRenewCall {
        /**
         * Looked up lazily, so the container is only consulted on the first execute.
         */
        private val plainHttpCall by lazy { di.plainHttpCall }

        override suspend fun execute(requestData: DeviceRenewCall.Request): ResultOf<DeviceRenewCall.Response, ErrorCause> {
            val request = PlainHttpCall.Request(
                endpoint = "/connect/device/renew?mag-identifier=${requestData.magIdentifier.urlEncoded()}&cert-format=pem",
                method = "PUT",
                headers = emptyMap(),
                payload = NetworkRequest.Payload(
                    body = "",
                    contentType = "text",
                    contentSubType = "plain"
                )
            )

            @Suppress("UNCHECKED_CAST")
            return when (val result = plainHttpCall.execute(request)) {
                is Success -> {
                    // A successful response with null data becomes a Failure carrying an
                    // exception, so callers never get a Response without a certificate string.
                    result.success.data
                        ?.let { Success(DeviceRenewCall.Response(it)) }
                        ?: Failure(ErrorCause.Exception(Exception("data is null")))
                }
                is Failure -> result as Failure<DeviceRenewCall.Response, ErrorCause>
            }
        }
    }
}
