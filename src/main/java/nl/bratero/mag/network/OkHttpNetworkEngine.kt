package nl.bratero.mag.network

import okhttp3.OkHttpClient

/**
 * This [NetworkEngine] implementation is based on the OkHttp HTTP client.
 *
 * Example usage:
 *
 * ```
 * val networkEngine = OkHttpNetworkEngine(okHttpClient)
 * ```
 */
class OkHttpNetworkEngine(private val okHttpClient: OkHttpClient) : NetworkEngine {

    override suspend fun httpRequest(networkRequest: NetworkRequest): NetworkResponse {
        // A new Call for every request, because an OkHttp Call can be executed only once.
        val call = okHttpClient.newCall(
            request = networkRequest.toOkHttpRequest()
        )
        return call.await().toNetworkResponse()
    }
}
