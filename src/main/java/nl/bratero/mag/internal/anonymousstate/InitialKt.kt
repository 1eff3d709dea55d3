/*
 * Chooses the first anonymous state from stored data: when both the access token and its
 * expiration date are stored it moves to Authorized, and otherwise to New.
 */
package nl.bratero.mag.internal.anonymousstate

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.AnonymousStorage

internal fun Initial(di: DependencyContainer) = object : Initial {
    private val anonymousStorage: AnonymousStorage by lazy { di.anonymousStorage }

    override val name: String
        get() = Initial.name

    override suspend fun enter(): Transition<AnonymousState> {


        // A failed storage lookup counts as absent, so read errors lead to New instead of
        // throwing.
        val hasAccessToken = anonymousStorage.contains(AnonymousStorage.Key.AccessToken).getOrDefault(false)
        val hasAccessTokenExpiration = anonymousStorage.contains(AnonymousStorage.Key.AccessTokenExpirationDate).getOrDefault(false)

        // If only one of the two keys is present, the data is incomplete: the state is still New,
        // but the transition carries both flags.
        return when {
            hasAccessToken && hasAccessTokenExpiration -> Authorized(di).toTransition()
            !hasAccessToken && !hasAccessTokenExpiration -> New(di).toTransition()
            else -> New(di).toTransition("Required data not complete. (hasAccessToken: $hasAccessToken, hasAccessTokenExpiration: $hasAccessTokenExpiration)")
        }
    }

}
