/*
 * Sends the client initialization request through a plain HTTP call and decodes the reply into
 * client credentials. The configured client id and the request's nonce are URL-encoded into a form
 * body, and the device id is sent Base64-encoded in a header. A failure from the plain call is
 * passed through unchanged, while a successful body is parsed as JSON.
 */
package nl.bratero.mag.internal.network.calls

import io.ktor.util.encodeBase64
import kotlinx.serialization.json.Json
import nl.bratero.mag.core.MagConfiguration
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.util.ErrorCause
import nl.bratero.mag.internal.util.Failure
import nl.bratero.mag.internal.util.ResultOf
import nl.bratero.mag.internal.util.Success
import nl.bratero.mag.internal.util.urlEncoded
import nl.bratero.mag.network.NetworkRequest

internal fun InitializeCall(di: DependencyContainer) = object : InitializeCall {
    // Lazy delegates defer reading the container until execute first runs.
    private val plainHttpCall: PlainHttpCall by lazy { di.plainHttpCall }
    private val configuration: MagConfiguration by lazy { di.configuration }
    private val json: Json by lazy { di.json }

    override suspend fun execute(
        requestData: InitializeCall.Request,
    ): ResultOf<InitializeCall.Response, ErrorCause> {
        val urlEncodedMagClientId = configuration.magClientId.urlEncoded()
        val urlEncodedNonce = requestData.nonce.urlEncoded()
        val formEncodedBody = "client_id=$urlEncodedMagClientId&nonce=$urlEncodedNonce"

        val headers = mutableMapOf<String, String>().apply {
            put("device-id", requestData.deviceId.encodeBase64())
            // The identifier header is left out entirely when it is null, rather than sent empty.
            if(requestData.magIdentifier != null) put("mag-identifier", requestData.magIdentifier)
        }

        val payload = NetworkRequest.Payload(
            body = formEncodedBody,
            contentType = "application",
            contentSubType = "x-www-form-urlencoded",
        )

        val request = PlainHttpCall.Request(
            endpoint = "/connect/client/initialize",
            method = "POST",
            headers = headers,
            payload = payload,
        )

        val response = plainHttpCall.execute(request)

        return when (response) {
            is Failure -> response as Failure<InitializeCall.Response, ErrorCause>
            is Success ->
                kotlin.runCatching {
                    // A null body makes !! throw, and runCatching turns that, like any decoding
                    // error, into Failure(ErrorCause.Exception).
                    json.decodeFromString<InitializeCall.Response>(response.success.data!!)
                }.fold(
                    onSuccess = { Success(it) },
                    onFailure = { Failure(ErrorCause.Exception(it)) },
                )
        }
    }
}
