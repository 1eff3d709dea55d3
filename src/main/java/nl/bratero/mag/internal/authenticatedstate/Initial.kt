/*
 * Picks the starting authenticated state from public storage. Not authorized leads to New, and an
 * expired ID token or a stored corruption cause leads to Corrupt. Otherwise the state is
 * Authorized. The checks run in that order, so an expired token wins over a stored cause. Any
 * storage failure is caught and becomes Corrupt, with the exception attached.
 */
package nl.bratero.mag.internal.authenticatedstate

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.PublicAuthenticatedStorage

internal interface Initial : AuthenticatedState {
    companion object {
        const val name = "Initial"
    }
}

internal fun Initial(di: DependencyContainer) = object : Initial {
    override val name = Initial.name
    private val publicAuthenticatedStorage by lazy { di.publicAuthenticatedStorage }
    private val clock by lazy { di.clock }

    override suspend fun enter(): Transition<AuthenticatedState> {
        try {
            // The comparison with true means a missing value counts as not authorized, the same as
            // false.
            if (publicAuthenticatedStorage.get(PublicAuthenticatedStorage.Key.IsAuthorized).getOrThrow() != true) {
                return New(di).toTransition()
            }

            if (isIDTokenExpired().getOrThrow()) {
                return Corrupt(di, "ID token is expired", null).toTransition("ID token is expired")
            }

            // A non-null stored cause is used both as Corrupt's reason and as the transition
            // message.
            publicAuthenticatedStorage.get(PublicAuthenticatedStorage.Key.CorruptAuthenticatedStateCause).getOrThrow()?.let {
                return Corrupt(di, it, null).toTransition(it)
            }

            return Authorized(di).toTransition()
        } catch (exception: Throwable) {
            // Catches the getOrThrow failure of any of the three storage reads.
            return Corrupt(
                di,
                "Could not access public storage to determine authorization state",
                exception,
            ).toTransition(
                message = "Could not access public storage to determine authorization state",
                throwable = exception,
            )
        }
    }

    // A missing expiration date counts as not expired.
    private suspend fun isIDTokenExpired(): Result<Boolean> {
        val now = clock.now()
        // The comparison uses >=, so a token whose expiry equals now already counts as expired.
        return publicAuthenticatedStorage.get(PublicAuthenticatedStorage.Key.AuthenticationExpirationDate)
            .map { idTokenExpires -> idTokenExpires != null && now >= idTokenExpires }
    }
}
