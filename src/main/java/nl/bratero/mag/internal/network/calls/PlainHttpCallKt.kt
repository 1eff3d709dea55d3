/*
 * Builds the generic HTTP call: it joins the configured server endpoint with the request's
 * relative endpoint and sends the request through the network engine. The outcome comes back as a
 * ResultOf, with non-2xx replies and thrown errors turned into failures.
 */
package nl.bratero.mag.internal.network.calls

import nl.bratero.mag.core.MagConfiguration
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.util.ErrorCause
import nl.bratero.mag.internal.util.Failure
import nl.bratero.mag.internal.util.ResultOf
import nl.bratero.mag.internal.util.Success
import nl.bratero.mag.network.NetworkEngine
import nl.bratero.mag.network.NetworkRequest

internal fun PlainHttpCall(di: DependencyContainer) = object : PlainHttpCall {

    // Both dependencies are resolved from the container on first use, not when the object is
    // created.
    private val networkEngine: NetworkEngine by lazy { di.networkEngine }
    private val configuration: MagConfiguration by lazy { di.configuration }

    override suspend fun execute(
        requestData: PlainHttpCall.Request,
    ): ResultOf<PlainHttpCall.Response, ErrorCause> {
        // The URL is plain string concatenation with no separator added, so the relative
        // endpoint's leading slash supplies it.
        val request = NetworkRequest(
            url = configuration.serverEndpoint + requestData.endpoint,
            method = requestData.method,
            headers = requestData.headers,
            payload = requestData.payload,
        )

        return try {
            val response = networkEngine.httpRequest(request)
            // The range is inclusive: 204 counts as success, while 302 or 404 become a
            // NetworkResponseError carrying the full response.
            if (response.statusCode in 200..299) {
                Success(
                    success = PlainHttpCall.Response(
                        headers = response.headers,
                        data = response.body,
                    ),
                )
            } else {
                Failure(
                    failure = ErrorCause.NetworkResponseError(response),
                )
            }
        } catch (e: Throwable) {
            Failure(
                failure = ErrorCause.Exception(e),
            )
        }
    }
}
