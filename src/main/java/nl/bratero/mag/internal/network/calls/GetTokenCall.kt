/*
 * Builds form-encoded token requests for the gateway's OAuth token endpoint, sends them and turns
 * the reply into a typed token response. The factory's execute reads the MAG identifier and client
 * credentials from the device state manager and sends a POST through the plain HTTP call. When the
 * device state manager rates a network error response as RETRY_REQUEST, execute fetches the
 * credentials again and sends the request once more. A successful body is decoded from JSON into
 * Response and accepted only when its token type is exactly Bearer; every other outcome becomes a
 * Failure carrying an ErrorCause.
 */
package nl.bratero.mag.internal.network.calls

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import nl.bratero.mag.core.ClientCredentials
import nl.bratero.mag.core.ValidationResult
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.util.ErrorCause
import nl.bratero.mag.internal.util.Failure
import nl.bratero.mag.internal.util.ResultOf
import nl.bratero.mag.internal.util.Success
import nl.bratero.mag.internal.util.urlEncoded
import nl.bratero.mag.network.NetworkRequest

/**
 * Requests tokens at the token endpoint of the gateway.
 */
internal interface GetTokenCall : Call<GetTokenCall.Response, GetTokenCall.Request> {
    /**
     * The form fields of the request; the null ones are left out.
     */
    data class Request(
        val grantType: GrantType,
        val scope: String? = null,
        val code: String? = null,
        val codeVerifier: String? = null,
        val redirectUri: String? = null,
        val refreshToken: String? = null,
        val assertion: String? = null,
        val samlArt: String? = null,
        val relayState: String? = null,
    )

    /**
     * access_token, token_type and expires_in have no defaults, so a reply missing any of them
     * fails to decode; the other fields fall back to null when absent.
     */
    @Serializable
    data class Response(
        @SerialName("access_token") val accessToken: String,
        @SerialName("token_type") val tokenType: String,
        @SerialName("expires_in") val expiresIn: Int,
        @SerialName("refresh_token") val refreshToken: String? = null,
        @SerialName("refresh_token_expires_in") val refreshTokenExpiresIn: Int? = null,
        @SerialName("id_token") val idToken: String? = null,
    )

    /**
     * stringValue is the exact grant_type form value, which is URL-encoded when the request body
     * is built, so the colons of the JWT bearer URN are escaped.
     */
    sealed class GrantType(val stringValue: String) {
        object ClientCredentials : GrantType("client_credentials")
        object AuthorizationCode : GrantType("authorization_code")
        object RefreshToken : GrantType("refresh_token")
        object JwtBearer : GrantType("urn:ietf:params:oauth:grant-type:jwt-bearer")

        /**
         * A grant type of the gateway's own, for example for SAML artifacts.
         */
        class Custom(stringValue: String) : GrantType(stringValue)
    }
}

/**
 * Facade to the Gateway Token endpoint
 */
internal fun GetTokenCall(di: DependencyContainer): GetTokenCall = object : GetTokenCall {

    // Dependencies are resolved lazily from the container on first use, so creating the call
    // object does not touch them.
    private val deviceStateManager by lazy { di.deviceStateManager }

    private val plainHttpCall by lazy { di.plainHttpCall }

    private val json by lazy { di.json }

    override suspend fun execute(requestData: GetTokenCall.Request): ResultOf<GetTokenCall.Response, ErrorCause> {

        // The return inside getOrElse leaves execute at once, so a missing identifier or missing
        // credentials stop the call before any network traffic.
        val magIdentifier = deviceStateManager.getMagIdentifier().getOrElse { return Failure(ErrorCause.Exception(it)) }

        var clientCredentials = deviceStateManager.getClientCredentials().getOrElse {
            return Failure(ErrorCause.Exception(it))
        }

        var result = plainHttpCall.execute(
            createRequest(requestData, clientCredentials, magIdentifier)
        )

        // Retry once with fresh credentials when the gateway response asks for it
        if (result is Failure &&
            result.failure is ErrorCause.NetworkResponseError &&
            deviceStateManager.validateNetworkResponse(
                result.failure.networkResponse,
                clientCredentials
            ) == ValidationResult.RETRY_REQUEST
        ) {
            // Credentials are read again so that the retry carries whatever is stored after
            // validation. There is at most one retry, and its result replaces the first one
            // whether it succeeds or fails.
            clientCredentials = deviceStateManager.getClientCredentials().getOrElse { return Failure(ErrorCause.Exception(it)) }

            result = plainHttpCall.execute(
                createRequest(requestData, clientCredentials, magIdentifier)
            )
        }

        return when (result) {
            is Success -> {
                try {
                    // The return inside also leaves execute directly, replacing the decoded
                    // Success with a Failure when token_type is not exactly Bearer; a reply with
                    // lowercase bearer is therefore rejected.
                    Success<GetTokenCall.Response, ErrorCause>(json.decodeFromString<GetTokenCall.Response>(result.success.data!!)).also { response ->
                        if (response.success.tokenType != "Bearer") {
                            return Failure(
                                ErrorCause.Exception(
                                    IllegalArgumentException(
                                        "token_type should be Bearer but was ${response.success.tokenType}"
                                    )
                                )
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // Any throwable from decoding, such as malformed JSON or a missing required
                    // field, becomes an Exception cause instead of propagating to the caller.
                    Failure(ErrorCause.Exception(e))
                }
            }

            is Failure -> Failure(result.failure)
        }
    }

    private fun createRequest(
        requestData: GetTokenCall.Request,
        clientCredentials: ClientCredentials,
        magIdentifier: String
    ): PlainHttpCall.Request {
        // Client id, secret and grant type are always sent. The optional fields follow in a fixed
        // order, each appended only when non-null. A refresh request with scope openid yields
        // client_id=…&client_secret=…&grant_type=refresh_token&scope=openid&refresh_token=….
        var request = "client_id=${clientCredentials.clientId.urlEncoded()}" +
                "&client_secret=${clientCredentials.clientSecret.urlEncoded()}" +
                "&grant_type=${requestData.grantType.stringValue.urlEncoded()}"

        if (requestData.scope != null) {
            request += "&scope=${requestData.scope.urlEncoded()}"
        }

        if (requestData.code != null) {
            request += "&code=${requestData.code.urlEncoded()}"
        }

        if (requestData.codeVerifier != null) {
            request += "&code_verifier=${requestData.codeVerifier}"
        }

        if (requestData.redirectUri != null) {
            request += "&redirect_uri=${requestData.redirectUri.urlEncoded()}"
        }

        if (requestData.refreshToken != null) {
            request += "&refresh_token=${requestData.refreshToken.urlEncoded()}"
        }

        if (requestData.assertion != null) {
            request += "&assertion=${requestData.assertion.urlEncoded()}"
        }

        if (requestData.samlArt != null) {
            request += "&samlArt=${requestData.samlArt.urlEncoded()}"
        }

        if (requestData.relayState != null) {
            request += "&relayState=${requestData.relayState.urlEncoded()}"
        }

        // The MAG identifier travels in a header, not the body. The content type is given as a
        // type and subtype, which together make application/x-www-form-urlencoded.
        return PlainHttpCall.Request(
            endpoint = "/auth/oauth/v2/token",
            method = "POST",
            headers = mapOf(
                "mag-identifier" to magIdentifier,
            ),
            payload = NetworkRequest.Payload(
                body = request,
                contentType = "application",
                contentSubType = "x-www-form-urlencoded"
            ),
        )
    }
}
