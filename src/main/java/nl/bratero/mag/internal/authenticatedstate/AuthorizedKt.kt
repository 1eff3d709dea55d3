/*
 * Implements the authorized state as an object whose enter() suspends until refreshAccessToken()
 * completes a one-shot deferred with a transition to a new RefreshUsingRefreshToken state. While
 * it waits, callers read the access token and its expiration date from protected storage. The
 * storage and clock dependencies are resolved lazily from the container.
 */
package nl.bratero.mag.internal.authenticatedstate

import kotlinx.coroutines.CompletableDeferred
import kotlinx.datetime.Instant
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.ProtectedAuthenticatedStorage

internal fun Authorized(di: DependencyContainer) =
    object : Authorized {
        override val name: String = Authorized.name

        private val protectedAuthenticatedStorage by lazy { di.protectedAuthenticatedStorage }
        private val clock by lazy { di.clock }

        // Completed at most once. Later complete() calls are ignored, so only the first refresh
        // request picks the next state.
        private val deferredTransition = CompletableDeferred<Transition<AuthenticatedState>>()

        override suspend fun enter(): Transition<AuthenticatedState> {
            return deferredTransition.await()
        }

        override suspend fun getAccessToken(): Result<String> =
            protectedAuthenticatedStorage
                .get(ProtectedAuthenticatedStorage.Key.AccessToken)
                .mapCatching {
                    // A stored null becomes a failed Result carrying an IllegalStateException
                    // instead of a null token.
                    checkNotNull(it) {
                        "AccessToken is not stored"
                    }
                }

        override suspend fun accessTokenNeedsRefresh(): Boolean {
            val now = clock.now()
            // A missing expiration date is treated as never expiring; a failed read means no refresh
            val accessTokenExpirationDate =
                protectedAuthenticatedStorage
                    .get(ProtectedAuthenticatedStorage.Key.AccessTokenExpirationDate)
                    .getOrElse { return false }
                    ?: Instant.DISTANT_FUTURE
            val accessTokenExists =
                protectedAuthenticatedStorage
                    .contains(ProtectedAuthenticatedStorage.Key.AccessToken)
                    .getOrDefault(true)
            // A refresh is needed when the token is missing or the clock has reached the expiry.
            // For example, an expiry of 10:00 with the clock at 10:00 gives true. A failed
            // existence check counts as the token being present.
            return (!accessTokenExists || now >= accessTokenExpirationDate)
        }

        override fun refreshAccessToken() {
            deferredTransition.complete(
                RefreshUsingRefreshToken(di).toTransition(),
            )
        }
    }
