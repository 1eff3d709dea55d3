/*
 * Persists a freshly received Authorization and picks the next authenticated state from the
 * outcome. On enter it works out expiry instants for the access token, the refresh token and the
 * authentication as a whole. It then writes the tokens and optional fields to protected storage,
 * and the authentication expiry and authorized flag to public storage. Success leads to
 * Authorized, and any failed write leads to ErrorStoringAuthorization carrying the exception.
 */
package nl.bratero.mag.internal.authenticatedstate

import kotlinx.datetime.Instant
import nl.bratero.mag.core.Authorization
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.ProtectedAuthenticatedStorage
import nl.bratero.mag.internal.storage.PublicAuthenticatedStorage
import nl.bratero.mag.internal.util.ErrorCause

internal interface StoringAuthorization : AuthenticatedState {
    companion object {
        const val name = "StoringAuthorization"
    }
}

internal fun StoringAuthorization(di: DependencyContainer, authorization: Authorization): StoringAuthorization =
    object : StoringAuthorization {
        // Each dependency is read from the container only on first access, so constructing the
        // state touches neither storage nor the date helpers.
        private val publicAuthenticatedStorage by lazy { di.publicAuthenticatedStorage }
        private val protectedAuthenticatedStorage by lazy { di.protectedAuthenticatedStorage }
        private val calculateTokenExpirationDate by lazy { di.calculateTokenExpirationDate }
        private val extractIDTokenExpirationDate by lazy { di.extractIDTokenExpirationDate }

        override val name: String = StoringAuthorization.name

        override suspend fun enter(): Transition<AuthenticatedState> {
            val accessTokenExpirationDate = calculateTokenExpirationDate(authorization.accessTokenExpiresIn)
            // A null refreshTokenExpiresIn is treated as never expiring and yields
            // Instant.DISTANT_FUTURE.
            val refreshTokenExpirationDate = authorization.refreshTokenExpiresIn
                ?.let { calculateTokenExpirationDate(it) }
                ?: Instant.DISTANT_FUTURE

            // The ID token's own expiry wins when present; otherwise the refresh expiry is used,
            // so with neither an ID token nor refreshTokenExpiresIn the result is DISTANT_FUTURE.
            val authenticationExpirationDate = authorization.idToken
                ?.let { extractIDTokenExpirationDate(it) }
                ?: refreshTokenExpirationDate

            // Each put returns a Result, and getOrThrow turns a failed write into an exception, so
            // runCatching stops at the first failure and later keys stay unwritten; earlier writes
            // are not undone here.
            return runCatching {
                protectedAuthenticatedStorage.put(ProtectedAuthenticatedStorage.Key.AccessToken, authorization.accessToken).getOrThrow()
                protectedAuthenticatedStorage.put(
                    ProtectedAuthenticatedStorage.Key.AccessTokenExpirationDate,
                    accessTokenExpirationDate
                ).getOrThrow()

                // The refresh expiry is stored only alongside a refresh token.
                authorization.refreshToken?.let {
                    protectedAuthenticatedStorage.put(
                        ProtectedAuthenticatedStorage.Key.RefreshToken,
                        it
                    ).getOrThrow()
                    protectedAuthenticatedStorage.put(
                        ProtectedAuthenticatedStorage.Key.RefreshTokenExpirationDate,
                        refreshTokenExpirationDate
                    ).getOrThrow()
                }

                authorization.idToken?.let { protectedAuthenticatedStorage.put(ProtectedAuthenticatedStorage.Key.IDToken, it).getOrThrow() }
                authorization.scope?.let {
                    protectedAuthenticatedStorage.put(
                        ProtectedAuthenticatedStorage.Key.Scope,
                        it
                    ).getOrThrow()
                }

                // Public keys come last, so IsAuthorized becomes true only after every protected
                // write succeeded; on failure the throwable is both wrapped in
                // ErrorCause.Exception and attached to the transition with its message.
                publicAuthenticatedStorage.put(
                    PublicAuthenticatedStorage.Key.AuthenticationExpirationDate,
                    authenticationExpirationDate
                ).getOrThrow()
                publicAuthenticatedStorage.put(PublicAuthenticatedStorage.Key.IsAuthorized, true).getOrThrow()
            }.fold(
                onSuccess = {
                    Authorized(di).toTransition()
                },
                onFailure = {
                    ErrorStoringAuthorization(di, ErrorCause.Exception(it))
                        .toTransition("Save authentication failure: ${it.message}", it)
                }
            )
        }
    }
