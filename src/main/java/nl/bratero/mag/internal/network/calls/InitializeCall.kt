/*
 * Declares the request and response shapes for client initialization. The JSON reply maps its
 * snake_case keys onto client credentials and their expiration.
 */
package nl.bratero.mag.internal.network.calls

import io.ktor.util.generateNonce
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

internal interface InitializeCall : Call<InitializeCall.Response, InitializeCall.Request> {
    /**
     * Each Request gets a freshly generated nonce unless one is passed in.
     */
    data class Request(val deviceId: String, val magIdentifier: String? = null, val nonce: String = generateNonce())

    @Serializable
    data class Response(
        @SerialName("client_id") val clientId: String,
        @SerialName("client_secret") val clientSecret: String,
        @SerialName("client_expiration") val clientExpiration: Long,
    )
}
