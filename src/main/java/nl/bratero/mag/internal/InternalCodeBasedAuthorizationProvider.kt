/*
 * Runs the browser-based OAuth authorization-code flow with PKCE on top of a dependency container.
 * The caller first gets an authorize URL from initiateAuthorization, which stores a fresh code
 * verifier and client state. After the browser callback, it passes the code and state to
 * requestAuthorization. That method checks the state against the stored one, exchanges the code
 * plus stored verifier for tokens, and then deletes both stored values. The two calls must run in
 * that order and share state only through publicAuthenticatedStorage.
 */
package nl.bratero.mag.internal

import io.ktor.util.generateNonce
import nl.bratero.mag.core.Authorization
import nl.bratero.mag.core.AuthorizationConfiguration
import nl.bratero.mag.internal.network.calls.GetTokenCall
import nl.bratero.mag.internal.storage.PublicAuthenticatedStorage.Key
import nl.bratero.mag.internal.util.Failure
import nl.bratero.mag.internal.util.Success
import nl.bratero.mag.internal.util.toException
import nl.bratero.mag.internal.util.urlEncoded

/**
 * The OAuth authorization-code flow with PKCE: [initiateAuthorization] gives the URL to open in
 * the browser, [requestAuthorization] exchanges the code the callback received.
 */
internal interface InternalCodeBasedAuthorizationProvider {
    /**
     * The state of the authorization in progress, or null.
     */
    suspend fun getClientState(): Result<String?>

    /**
     * Each call makes a new verifier and state and overwrites the stored ones, so only the most
     * recently returned URL's callback can pass the state check.
     */
    suspend fun initiateAuthorization(): Result<String>

    /**
     * Fails unless initiateAuthorization stored a state and verifier earlier and the state
     * argument equals the stored state.
     */
    suspend fun requestAuthorization(code: String, state: String): Result<Authorization>
}

/**
 * Convenience overload that only takes the container from the client and delegates to the overload
 * below.
 */
internal fun InternalCodeBasedAuthorizationProvider(
    internalMagClient: InternalMagClient,
    authorizationConfiguration: AuthorizationConfiguration
) = InternalCodeBasedAuthorizationProvider(
    internalMagClient.di,
    authorizationConfiguration
)

internal fun InternalCodeBasedAuthorizationProvider(
    di: DependencyContainer,
    authorizationConfiguration: AuthorizationConfiguration
) = object : InternalCodeBasedAuthorizationProvider {

    // Lazy, so the container is first read when a method runs, not when the provider is built.
    private val publicAuthenticatedStorage by lazy { di.publicAuthenticatedStorage }
    private val deviceStateManager by lazy { di.deviceStateManager }
    private val generateCodeVerifier by lazy { di.generateCodeVerifier }
    private val deriveCodeChallenge by lazy { di.deriveCodeChallenge }
    private val getTokenCall by lazy { di.getTokenCall }

    override suspend fun getClientState(): Result<String?> {
        return publicAuthenticatedStorage.get(Key.ClientState)
    }

    override suspend fun initiateAuthorization(): Result<String> = runCatching {
        val codeVerifier = generateCodeVerifier().getOrThrow()

        // A var because the fallback below switches it to plain, in which case the challenge sent
        // is the verifier itself.
        var codeChallengeMethod = "S256"

        // Falls back to the plain method when the challenge can't be derived
        val codeChallenge = deriveCodeChallenge(codeVerifier)
            .getOrElse {
                codeChallengeMethod = "plain"
                codeVerifier
            }

        // A random nonce, stored and sent as state so that requestAuthorization can match the
        // callback to this request.
        val clientState = generateNonce()

        val magIdentifier = deviceStateManager.getMagIdentifier().getOrThrow()
        val clientCredentials = deviceStateManager.getClientCredentials().getOrThrow()

        // Stored before the URL is returned; a storage failure makes the whole call fail without
        // giving out a URL.
        publicAuthenticatedStorage.put(Key.PKCECodeVerifier, codeVerifier).getOrThrow()
        publicAuthenticatedStorage.put(Key.ClientState, clientState).getOrThrow()

        return Result.success(
            "${authorizationConfiguration.authorizationEndpoint}/auth/oauth/v2/authorize" + "?" +
                "client_id=${clientCredentials.clientId.urlEncoded}" + "&" +
                "redirect_uri=${authorizationConfiguration.callbackEndpoint.urlEncoded}" + "&" +
                "scope=${authorizationConfiguration.scope.urlEncoded}" + "&" +
                "response_type=code" + "&" +
                "display=template" + "&" +
                "code_challenge=$codeChallenge" + "&" +
                "code_challenge_method=$codeChallengeMethod" + "&" +
                "mag-identifier=${magIdentifier}" + "&" +
                "state=${clientState.urlEncoded}"
        )
    }

    override suspend fun requestAuthorization(code: String, state: String): Result<Authorization> = runCatching {
        // A missing state becomes an error, which runCatching turns into a failed Result rather
        // than a thrown exception.
        val storedClientState: String = publicAuthenticatedStorage
            .get(Key.ClientState)
            .mapCatching { it ?: error("ClientState is not stored") }
            .getOrThrow()

        // On mismatch, nothing is deleted, so a later callback carrying the correct state can
        // still succeed.
        require(state == storedClientState) {
            "Received state does not equal stored state. ($state != $storedClientState)"
        }

        val codeVerifier = publicAuthenticatedStorage
            .get(Key.PKCECodeVerifier)
            .mapCatching { it ?: error("PKCECodeVerifier is not stored") }
            .getOrThrow()

        val getTokenRequest = GetTokenCall.Request(
            GetTokenCall.GrantType.AuthorizationCode,
            authorizationConfiguration.scope,
            code,
            codeVerifier,
            authorizationConfiguration.callbackEndpoint
        )

        // A failed token call is rethrown as an exception, so the deletes below are skipped and
        // the stored values remain for a retry.
        val response = when (val result = getTokenCall.execute(getTokenRequest)) {
            is Failure -> throw result.failure.toException()
            is Success -> result.success
        }

        // Runs only after tokens were received, so a repeated callback with the same state then
        // fails with "ClientState is not stored".
        publicAuthenticatedStorage.delete(Key.ClientState).getOrThrow()
        publicAuthenticatedStorage.delete(Key.PKCECodeVerifier).getOrThrow()

        // The scope is taken from the configuration that was requested, not from the token
        // response.
        return Result.success(
            Authorization(
                accessToken = response.accessToken,
                accessTokenExpiresIn = response.expiresIn,
                refreshToken = response.refreshToken,
                refreshTokenExpiresIn = response.refreshTokenExpiresIn,
                idToken = response.idToken,
                scope = authorizationConfiguration.scope
            )
        )
    }
}
