package nl.bratero.mag.network

/**
 * [NetworkResponse] is an abstraction of an HTTP response. Used to keep the interface to the engine
 * consistent and independent of the implementation used by the engine.
 */
data class NetworkResponse(
    val statusCode: Int,
    val headers: Map<String, String>,
    val body: String?,
)
