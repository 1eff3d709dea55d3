/*
 * Moves the authenticated state machine on by asking for new tokens with the stored refresh token.
 * On entry it reads the refresh token, checks its stored expiration date against the clock, runs
 * the get-token call and, on success, writes the new tokens and expiration dates before going to
 * Authorized. A missing or expired refresh token, or a response that the injected predicates flag
 * as an expired or revoked token or an unauthorized client, leads to RefreshUsingIDToken instead.
 * Storage errors and other call failures lead to ErrorRefreshUsingRefreshToken. Every dependency
 * is pulled lazily from the DependencyContainer.
 */
package nl.bratero.mag.internal.authenticatedstate

import kotlinx.datetime.Instant
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.network.calls.GetTokenCall
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.ProtectedAuthenticatedStorage
import nl.bratero.mag.internal.storage.PublicAuthenticatedStorage
import nl.bratero.mag.internal.util.ErrorCause
import nl.bratero.mag.internal.util.Failure
import nl.bratero.mag.internal.util.Success
import nl.bratero.mag.internal.util.toException

/**
 * The companion constant is the single source for the state name, which each instance also exposes
 * through its name property.
 */
internal interface RefreshUsingRefreshToken : AuthenticatedState {
    companion object {
        const val name = "RefreshUsingRefreshToken"
    }
}

/**
 * Each call builds a new anonymous instance; the lazy delegates mean the container is not touched
 * until enter first needs a dependency.
 */
internal fun RefreshUsingRefreshToken(di: DependencyContainer): RefreshUsingRefreshToken =
    object : RefreshUsingRefreshToken {

        override val name: String = RefreshUsingRefreshToken.name
        private val protectedAuthenticatedStorage by lazy { di.protectedAuthenticatedStorage }
        private val publicAuthenticatedStorage by lazy { di.publicAuthenticatedStorage }
        private val clock by lazy { di.clock }
        private val getTokenCall by lazy { di.getTokenCall }
        private val responseIndicatesExpiredOrRevokedRefreshToken by lazy { di.responseIndicatesExpiredOrRevokedRefreshToken }
        private val responseIndicatesUnauthorizedClient by lazy { di.responseIndicatesUnauthorizedClient }
        private val calculateTokenExpirationDate by lazy { di.calculateTokenExpirationDate }

        override suspend fun enter(): Transition<AuthenticatedState> {
            // Reading the stored refresh token. Without one, fall back to refreshing with the ID token
            val refreshToken =
                protectedAuthenticatedStorage[ProtectedAuthenticatedStorage.Key.RefreshToken].getOrElse {
                    // A failed storage read counts as an error, unlike a read that succeeds with
                    // null, which falls back to the ID-token refresh.
                    return ErrorRefreshUsingRefreshToken(di, ErrorCause.Exception(it)).toTransition(
                        message = "Could not read refresh token from storage: ${it.message}",
                        throwable = it
                    )
                } ?: return RefreshUsingIDToken(di).toTransition(message = "No refresh token is stored")

            // Checking if the refresh token is expired.
            return if (isCurrentRefreshTokenExpired()) {
                // An expired refresh token goes to the ID-token refresh without making any network
                // call.
                RefreshUsingIDToken(di).toTransition(message = "Current refresh token is expired")
            } else {
                // Executing the get token call to retrieve a new access and refresh token
                val getTokenCallRequest = GetTokenCall.Request(grantType = GetTokenCall.GrantType.RefreshToken, refreshToken = refreshToken)
                val getTokenCallResult = getTokenCall.execute(getTokenCallRequest)

                when (getTokenCallResult) {
                    is Failure -> {
                        val failure = getTokenCallResult.failure
                        when (failure) {
                            is ErrorCause.NetworkResponseError -> {
                                // Only network response errors are checked for a fallback; the
                                // expired or revoked check runs first, and both checks lead to the
                                // same state with only the message differing.
                                if (responseIndicatesExpiredOrRevokedRefreshToken(failure.networkResponse)) {
                                    return RefreshUsingIDToken(di).toTransition(message = "Expired or revoked refresh token")
                                } else if (responseIndicatesUnauthorizedClient(failure.networkResponse)) {
                                    return RefreshUsingIDToken(di).toTransition(message = "Unauthorized client")
                                }
                            }

                            else -> {}
                        }

                        // Exceptions and network responses that matched neither predicate end
                        // here; the message when covers both ErrorCause cases.
                        return ErrorRefreshUsingRefreshToken(di, errorCause = failure).toTransition(
                            message = when (failure) {
                                is ErrorCause.Exception -> "Get token call exception: ${failure.exception.message}"
                                is ErrorCause.NetworkResponseError -> "Get token call failure"
                            },
                            throwable = failure.toException()
                        )
                    }

                    is Success -> {
                        val getTokenCallResponse = getTokenCallResult.success
                        val accessTokenExpirationDate = calculateTokenExpirationDate(expiresInSeconds = getTokenCallResponse.expiresIn)
                        // A missing refreshTokenExpiresIn becomes DISTANT_FUTURE, so
                        // isCurrentRefreshTokenExpired will never report this token as expired.
                        val refreshTokenExpirationDate =
                            if (getTokenCallResponse.refreshTokenExpiresIn != null) calculateTokenExpirationDate(expiresInSeconds = getTokenCallResponse.refreshTokenExpiresIn)
                            else Instant.DISTANT_FUTURE

                        // Read before any write; if the read fails it counts as true, so the
                        // public authentication expiration date is then left unchanged.
                        val idTokenExists = protectedAuthenticatedStorage.contains(ProtectedAuthenticatedStorage.Key.IDToken)
                            .getOrDefault(true)

                        // Save tokens in the secure storage
                        try {
                            // Each getOrThrow turns a failed put into an exception for the catch
                            // below; writes happen in order, so a later failure leaves earlier
                            // values such as the new access token already stored.
                            protectedAuthenticatedStorage.put(
                                ProtectedAuthenticatedStorage.Key.AccessToken,
                                getTokenCallResponse.accessToken
                            ).getOrThrow()

                            protectedAuthenticatedStorage.put(
                                ProtectedAuthenticatedStorage.Key.AccessTokenExpirationDate,
                                accessTokenExpirationDate
                            ).getOrThrow()

                            // Only when the response carries a new refresh token are it and its
                            // date replaced; otherwise the previously stored refresh token and
                            // expiration date stay.
                            getTokenCallResponse.refreshToken?.let {
                                protectedAuthenticatedStorage.put(
                                    ProtectedAuthenticatedStorage.Key.RefreshToken,
                                    it
                                ).getOrThrow()

                                protectedAuthenticatedStorage.put(
                                    ProtectedAuthenticatedStorage.Key.RefreshTokenExpirationDate,
                                    refreshTokenExpirationDate
                                ).getOrThrow()
                            }

                            // Without a stored ID token, the public authentication expiration
                            // follows the refresh-token date, DISTANT_FUTURE included, even when
                            // no new refresh token was returned.
                            if (!idTokenExists) {
                                publicAuthenticatedStorage.put(
                                    PublicAuthenticatedStorage.Key.AuthenticationExpirationDate,
                                    refreshTokenExpirationDate
                                ).getOrThrow()
                            }
                        } catch (e: Throwable) {
                            return ErrorRefreshUsingRefreshToken(di, errorCause = ErrorCause.Exception(e)).toTransition(
                                message = "Save token failure: ${e.message}",
                                throwable = e
                            )
                        }

                        // Reached only after every required write succeeded.
                        Authorized(di).toTransition()
                    }
                }
            }
        }

        // Returns true only when a date is stored and now is at or after it: with a date of 12:00,
        // a clock at 12:00 gives expired and 11:59 does not; a missing date or a failed read
        // counts as not expired, so the token call is still tried.
        private suspend fun isCurrentRefreshTokenExpired(): Boolean {
            val currentInstant = clock.now()
            val refreshTokenExpirationDate = protectedAuthenticatedStorage[ProtectedAuthenticatedStorage.Key.RefreshTokenExpirationDate]

            return refreshTokenExpirationDate.fold(
                onSuccess = { expirationDate ->
                    expirationDate?.let {
                        currentInstant >= expirationDate
                    } ?: false
                },
                onFailure = { false }
            )
        }
    }
