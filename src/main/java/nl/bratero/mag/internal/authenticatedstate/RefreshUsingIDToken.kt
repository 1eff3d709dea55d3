/*
 * Renews tokens by exchanging the stored ID token through a JWT bearer token call. It reads the ID
 * token and scope from protected storage and executes GetTokenCall. On success it writes the
 * access token and its expiry, plus the refresh token and its expiry when one is returned, then
 * moves to Authorized. Failed reads, writes or calls lead to ErrorRefreshUsingIDToken. A missing
 * value, or a response judged to show an invalid ID token, leads to Corrupt. Dependencies are
 * taken from di lazily on first use.
 */
package nl.bratero.mag.internal.authenticatedstate

import kotlinx.datetime.Instant
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.functions.CalculateTokenExpirationDate
import nl.bratero.mag.internal.functions.ResponseIndicatesInvalidIDToken
import nl.bratero.mag.internal.network.calls.GetTokenCall
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.ProtectedAuthenticatedStorage
import nl.bratero.mag.internal.util.ErrorCause
import nl.bratero.mag.internal.util.Failure
import nl.bratero.mag.internal.util.Success
import nl.bratero.mag.internal.util.toException

internal interface RefreshUsingIDToken : AuthenticatedState {
    companion object {
        const val name = "RefreshUsingIDToken"
    }
}

internal fun RefreshUsingIDToken(di: DependencyContainer): RefreshUsingIDToken =
    object : RefreshUsingIDToken {
        override val name: String = RefreshUsingIDToken.name

        private val protectedAuthenticatedStorage: ProtectedAuthenticatedStorage by lazy { di.protectedAuthenticatedStorage }
        private val getTokenCall: GetTokenCall by lazy { di.getTokenCall }
        private val responseIndicatesInvalidIDToken: ResponseIndicatesInvalidIDToken by lazy { di.responseIndicatesInvalidIDToken }
        private val calculateTokenExpirationDate: CalculateTokenExpirationDate by lazy { di.calculateTokenExpirationDate }

        override suspend fun enter(): Transition<AuthenticatedState> {
            // onFailure is inline, so its return leaves enter at once on a read error. A
            // successful read of null passes through getOrNull to the elvis and goes to Corrupt. A
            // failed read is therefore treated as an error, while an absent token counts as
            // corruption.
            val idToken = protectedAuthenticatedStorage.get(ProtectedAuthenticatedStorage.Key.IDToken)
                .onFailure { exception ->
                    return ErrorRefreshUsingIDToken(di, ErrorCause.Exception(exception))
                        .toTransition(
                            "Could not read id token from storage: ${exception.message}",
                            exception
                        )
                }
                .getOrNull()
                ?: return Corrupt(di, "ID token not present in storage", null)
                    .toTransition("ID token not present in storage")
            // Scope is read only once an ID token is present, and it follows the same
            // error-versus-absent split.
            val scope = protectedAuthenticatedStorage.get(ProtectedAuthenticatedStorage.Key.Scope)
                .onFailure { exception ->
                    return ErrorRefreshUsingIDToken(di, ErrorCause.Exception(exception))
                        .toTransition(
                            "Could not read scope from storage: ${exception.message}",
                            exception
                        )
                }
                .getOrNull()
                ?: return Corrupt(di, "Scope not present in storage", null)
                    .toTransition("Scope not present in storage")

            // The stored ID token is sent as the assertion of the JwtBearer grant, together with
            // the stored scope.
            return when (
                val result = getTokenCall
                    .execute(
                        GetTokenCall.Request(
                            grantType = GetTokenCall.GrantType.JwtBearer,
                            scope = scope,
                            assertion = idToken
                        )
                    )
            ) {
                is Failure -> {
                    val errorCause = result.failure
                    // Only network response errors are checked for an invalid ID token, so a
                    // thrown exception never leads to Corrupt here.
                    if (errorCause is ErrorCause.NetworkResponseError && responseIndicatesInvalidIDToken(
                            errorCause.networkResponse
                        )
                    ) {
                        return Corrupt(di, "ID token is invalid", errorCause.toException())
                            .toTransition("ID token is invalid", errorCause.toException())
                    }
                    // Exception causes put their exception message into the transition text, while
                    // network response errors use a fixed text. Both attach
                    // errorCause.toException().
                    ErrorRefreshUsingIDToken(di, errorCause)
                        .toTransition(
                            when (errorCause) {
                                is ErrorCause.Exception -> "Get token call exception: ${errorCause.exception.message}"
                                is ErrorCause.NetworkResponseError -> "Get token call failure"
                            }, errorCause.toException()
                        )
                }
                is Success -> {
                    val response = result.success
                    val accessTokenExpirationDate =
                        calculateTokenExpirationDate(response.expiresIn)
                    // A missing refreshTokenExpiresIn becomes DISTANT_FUTURE, so such a refresh
                    // token is stored as never expiring.
                    val refreshTokenExpirationDate =
                        response.refreshTokenExpiresIn?.let { calculateTokenExpirationDate(it) }
                            ?: Instant.DISTANT_FUTURE

                    // Each put's getOrThrow throws inside runCatching, so the first failed write
                    // skips the rest and goes to ErrorRefreshUsingIDToken. Writes that already
                    // succeeded are not undone here.
                    runCatching {
                        protectedAuthenticatedStorage.put(
                            ProtectedAuthenticatedStorage.Key.AccessToken,
                            response.accessToken
                        ).getOrThrow()
                        protectedAuthenticatedStorage.put(
                            ProtectedAuthenticatedStorage.Key.AccessTokenExpirationDate,
                            accessTokenExpirationDate
                        ).getOrThrow()
                        // Without a refresh token in the response, the stored refresh token and
                        // its expiry are left untouched.
                        if (response.refreshToken != null) {
                            protectedAuthenticatedStorage.put(
                                ProtectedAuthenticatedStorage.Key.RefreshToken,
                                response.refreshToken
                            ).getOrThrow()
                            protectedAuthenticatedStorage.put(
                                ProtectedAuthenticatedStorage.Key.RefreshTokenExpirationDate,
                                refreshTokenExpirationDate
                            ).getOrThrow()
                        }
                    }.onFailure { exception ->
                        return ErrorRefreshUsingIDToken(di, ErrorCause.Exception(exception))
                            .toTransition(
                                "Save token failure: ${exception.message}",
                                exception
                            )
                    }
                    // Reached only when every write succeeded.
                    Authorized(di).toTransition()
                }
            }
        }
    }
