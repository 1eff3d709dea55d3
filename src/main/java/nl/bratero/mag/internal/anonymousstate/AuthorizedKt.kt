/*
 * Implements the authorized state. Entering it suspends until a refresh is requested, then moves
 * the machine to RefreshingAccessToken. The access token and its expiration date are read from
 * anonymous storage, and the clock supplies the current time for the expiry check.
 */
package nl.bratero.mag.internal.anonymousstate

import kotlinx.coroutines.Job

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.AnonymousStorage

internal fun Authorized(di: DependencyContainer): Authorized = object : Authorized {
    override val name = Authorized.name
    private val anonymousStorage by lazy { di.anonymousStorage }
    private val clock by lazy { di.clock }
    // Only refreshAccessToken completes this Job. A Job completes once, so later calls change
    // nothing.
    private val expiredAccessToken = Job()

    override suspend fun enter(): Transition<AnonymousState> {
        expiredAccessToken.join()

        return RefreshingAccessToken(di).toTransition()
    }

    override suspend fun getAccessToken() =
        anonymousStorage.get(AnonymousStorage.Key.AccessToken).mapCatching { it ?: error("AccessToken is not stored") }

    // A missing or unreadable expiration date never triggers a refresh
    override suspend fun accessTokenNeedsRefresh(): Boolean {
        val now = clock.now()

        return anonymousStorage.get(AnonymousStorage.Key.AccessTokenExpirationDate)
            .recover {
                // This is a non-local return: a failed read of the expiration date ends the whole
                // function with false.
                return false
            }
            .getOrNull()
            ?.let { expirationDate ->
                val hasAccessToken =
                    anonymousStorage.contains(AnonymousStorage.Key.AccessToken).recover { true }.getOrThrow()
                // A failed contains check counts as the token being present. The comparison is
                // inclusive: with an expiry of 10:00 and now at 10:00, a refresh is needed.
                !hasAccessToken || now >= expirationDate
            } ?: false
    }

    override fun refreshAccessToken() {
        expiredAccessToken.complete()
    }
}
