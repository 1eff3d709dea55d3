/*
 * Requests an anonymous access token with client credentials and the configured anonymous scope,
 * then stores the token and its computed expiration date and moves to Authorized. A failed call or
 * a failed save moves to ErrorRefreshingAccessToken with the cause, and the transition carries a
 * message and exception. Dependencies are resolved lazily from the container.
 */
package nl.bratero.mag.internal.anonymousstate

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.network.calls.GetTokenCall
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.AnonymousStorage
import nl.bratero.mag.internal.util.ErrorCause
import nl.bratero.mag.internal.util.Failure
import nl.bratero.mag.internal.util.Success
import nl.bratero.mag.internal.util.toException

/**
 * Anonymous state
 *
 * @see AnonymousState
 */

internal interface RefreshingAccessToken : AnonymousState {

    companion object {
        const val name: String = "RefreshingAccessToken"
    }
}

internal fun RefreshingAccessToken(di: DependencyContainer) =
    object : RefreshingAccessToken {
        override val name: String = RefreshingAccessToken.name
        // These are first read from the container when enter runs.
        private val getTokenCall by lazy { di.getTokenCall }
        private val anonymousStorage by lazy { di.anonymousStorage }
        private val configuration by lazy { di.configuration }
        private val calculateTokenExpirationDate by lazy { di.calculateTokenExpirationDate }

        override suspend fun enter(): Transition<AnonymousState> {
            val request = GetTokenCall.Request(
                GetTokenCall.GrantType.ClientCredentials,
                configuration.anonymousScope
            )

            when (val result = getTokenCall.execute(request)) {
                is Success -> {
                    val response = result.success
                    // expiresIn becomes a stored date, which Initial checks only for presence.
                    val expirationDate = calculateTokenExpirationDate(response.expiresIn)
                    try {
                        // getOrThrow turns a failed put into the exception caught below; the token
                        // is written first, so a failed second put may leave the token stored
                        // alone, which Initial treats as incomplete.
                        anonymousStorage.put(AnonymousStorage.Key.AccessToken, response.accessToken).getOrThrow()
                        anonymousStorage.put(AnonymousStorage.Key.AccessTokenExpirationDate, expirationDate).getOrThrow()

                        return Authorized(di).toTransition()
                    } catch (e: Throwable) {
                        return ErrorRefreshingAccessToken(di, ErrorCause.Exception(e))
                            .toTransition("Save access token failure: ${e.message}", e)
                    }
                }

                is Failure -> {
                    val error = result.failure
                    // A network response error gets a fixed message with no details, but the error
                    // itself still reaches the next state.
                    val errorMsg = when (error) {
                        is ErrorCause.Exception -> "Get token call exception: ${error.exception.message}"
                        is ErrorCause.NetworkResponseError -> "Get token call failure"
                    }
                    return ErrorRefreshingAccessToken(di, error)
                        .toTransition(errorMsg, error.toException())
                }
            }
        }
    }
