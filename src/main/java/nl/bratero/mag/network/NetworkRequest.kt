package nl.bratero.mag.network

/**
 * [NetworkRequest] is an abstraction of an HTTP request. Used to keep the interface to the engine
 * consistent and independent of the implementation used by the engine.
 */
data class NetworkRequest(
    val url: String,
    val method: String,
    val headers: Map<String, String>,
    val payload: Payload?
) {

    /**
     * Contains the payload and the Content-Type information.
     */
    data class Payload(
        val body: String,
        val contentType: String,
        val contentSubType: String,
    )
}
