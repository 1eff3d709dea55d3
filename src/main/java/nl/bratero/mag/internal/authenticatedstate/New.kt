/*
 * Waits for an authorization to be handed in. enter suspends on a one-shot deferred until
 * storeAuthorization completes it with a transition to StoringAuthorization.
 */
package nl.bratero.mag.internal.authenticatedstate

import kotlinx.coroutines.CompletableDeferred
import nl.bratero.mag.core.Authorization
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition

internal interface New : AuthenticatedState {
    fun storeAuthorization(authorization: Authorization)

    companion object {
        const val name = "New"
    }
}

internal fun New(di: DependencyContainer) = object : New {
    override val name = New.name
    private val deferredTransition = CompletableDeferred<Transition<AuthenticatedState>>()

    // If storeAuthorization ran before enter, await returns at once with the stored transition.
    override suspend fun enter() = deferredTransition.await()

    override fun storeAuthorization(authorization: Authorization) {
        // complete only succeeds once, so only the first authorization is used and later calls are
        // ignored.
        deferredTransition.complete(
            StoringAuthorization(
                di,
                authorization,
            ).toTransition(),
        )
    }
}
