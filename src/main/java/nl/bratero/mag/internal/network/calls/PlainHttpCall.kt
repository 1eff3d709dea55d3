/*
 * Describes a generic HTTP call: each request names an endpoint, method, headers and optional
 * payload, and each response carries headers and a body that may be null.
 */
package nl.bratero.mag.internal.network.calls

import nl.bratero.mag.network.NetworkRequest

internal interface PlainHttpCall : Call<PlainHttpCall.Response, PlainHttpCall.Request> {
    data class Request(
        val endpoint: String,
        val method: String,
        val headers: Map<String, String>,
        val payload: NetworkRequest.Payload?,
    )

    data class Response(val headers: Map<String, String>, val data: String?)
}
