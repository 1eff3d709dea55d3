/*
 * Requests an anonymous access token with the client-credentials grant and the configured
 * anonymous scope, then stores it. A failed call or a failed write leads to ErrorAuthorizing with
 * the cause and a description, and success leads to Authorized. Dependencies are resolved lazily
 * from the container, so none is fetched until enter first uses it.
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

internal interface Authorizing : AnonymousState {
    companion object {
        const val name = "Authorizing"
    }
}

internal fun Authorizing(
    di: DependencyContainer,
): Authorizing {

    return object : Authorizing {

        override val name = Authorizing.name

        private val getTokenCall by lazy { di.getTokenCall }

        private val anonymousStorage by lazy { di.anonymousStorage }

        private val configuration by lazy { di.configuration }

        private val calculateTokenExpirationDate by lazy { di.calculateTokenExpirationDate }

        override suspend fun enter(): Transition<AnonymousState>? {

            val getTokenRequest = GetTokenCall.Request(
                grantType = GetTokenCall.GrantType.ClientCredentials,
                scope = configuration.anonymousScope,
            )

            return when (val getTokenResult = getTokenCall.execute(getTokenRequest)) {
                is Failure -> {

                    // Only exception failures put a message into the description. Network response
                    // errors get a fixed text.
                    val errorDescription = when (val failure = getTokenResult.failure) {
                        is ErrorCause.Exception -> "Get token call exception: ${failure.exception.message}"
                        is ErrorCause.NetworkResponseError -> "Get token call failure"
                    }

                    ErrorAuthorizing(di, getTokenResult.failure).toTransition(
                        errorDescription,
                        getTokenResult.failure.toException(),
                    )
                }
                is Success -> {

                    // The injected calculator derives the expiration date from expiresIn before
                    // anything is written.
                    val tokenExpirationDate =
                        calculateTokenExpirationDate(getTokenResult.success.expiresIn)

                    // getOrThrow turns each failed put into an exception, so both writes share one
                    // catch. The token is written before its expiration date.
                    try {
                        anonymousStorage.put(
                            AnonymousStorage.Key.AccessToken,
                            getTokenResult.success.accessToken
                        ).getOrThrow()
                        anonymousStorage.put(
                            AnonymousStorage.Key.AccessTokenExpirationDate,
                            tokenExpirationDate,
                        ).getOrThrow()

                        // This is reached only after both writes succeed.
                        Authorized(di).toTransition()
                    } catch (throwable: Throwable) {
                        // Any throwable from the writes, including one raised by getOrThrow, is
                        // wrapped as an exception cause for ErrorAuthorizing.
                        ErrorAuthorizing(di, ErrorCause.Exception(throwable)).toTransition(
                            message = "Save access token failure: ${throwable.message}",
                            throwable = throwable,
                        )
                    }
                }
            }
        }
    }
}
