/*
 * One request in, one NetworkResponse out; callers read its statusCode and headers.
 */
package nl.bratero.mag.network

/**
 * Sends the HTTP requests of the MAG client, for example [OkHttpNetworkEngine].
 */
interface NetworkEngine {
    suspend fun httpRequest(networkRequest: NetworkRequest): NetworkResponse
}
