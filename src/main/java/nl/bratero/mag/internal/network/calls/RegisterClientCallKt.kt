/*
 * Registers a client by posting its CSR through the plain HTTP call and turning the reply into a
 * certificate and an identifier. Credentials and device details travel in headers and the CSR goes
 * as a plain-text body. A success reply that lacks either the body or the mag-identifier header is
 * turned into a failure.
 */
package nl.bratero.mag.internal.network.calls

import io.ktor.util.encodeBase64
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.util.ErrorCause
import nl.bratero.mag.internal.util.Failure
import nl.bratero.mag.internal.util.ResultOf
import nl.bratero.mag.internal.util.Success
import nl.bratero.mag.network.NetworkRequest

internal fun RegisterClientCall(di: DependencyContainer) =
    object : RegisterClientCall {

        private val plainHttpCall: PlainHttpCall by lazy { di.plainHttpCall }

        override suspend fun execute(
            requestData: RegisterClientCall.Request,
        ): ResultOf<RegisterClientCall.Response, ErrorCause> {
            // The client id and secret are joined by a colon and then Base64-encoded, as the HTTP
            // Basic scheme requires.
            val authHeader = "${requestData.clientId}:${requestData.clientSecret}".encodeBase64()

            val request = PlainHttpCall.Request(
                endpoint = "/connect/device/register/client",
                method = "POST",
                headers = mapOf(
                    "client-authorization" to "Basic $authHeader",
                    "device-name" to requestData.deviceName.encodeBase64(),
                    "cert-format" to "pem",
                    "device-id" to requestData.deviceId.encodeBase64(),
                ),
                payload = NetworkRequest.Payload(
                    body = requestData.csr,
                    contentType = "text",
                    contentSubType = "plain",
                ),
            )

            // Each return Failure inside the constructor arguments exits execute at once, so a
            // Response is never built with a null field. The body is checked before the header, so
            // a reply missing both reports the body.
            return when (val result = plainHttpCall.execute(request)) {
                is Success -> Success(
                    RegisterClientCall.Response(
                        clientCertificate = result.success.data ?: return Failure(
                            ErrorCause.Exception(Exception("data is null")),
                        ),
                        magIdentifier = result.success.headers["mag-identifier"] ?: return Failure(
                            ErrorCause.Exception(Exception("mag-identifier is null")),
                        ),
                    ),
                )

                // A failure carries no success value, so it is passed on as is
                is Failure -> @Suppress("UNCHECKED_CAST")
                (result as Failure<RegisterClientCall.Response, ErrorCause>)
            }
        }
    }
