/*
 * Defines and builds the state reached when storing an authorization fails. enter() suspends on a
 * one-shot deferred. storeAuthorization() completes it with a transition to a new
 * StoringAuthorization for the given authorization, so the caller supplies the authorization to
 * try again. The error cause is exposed for callers to read.
 */
package nl.bratero.mag.internal.authenticatedstate

import nl.bratero.mag.core.Authorization
import nl.bratero.mag.internal.util.ErrorCause
import kotlinx.coroutines.CompletableDeferred
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition

internal interface ErrorStoringAuthorization : AuthenticatedState {
    companion object {
        const val name = "ErrorStoringAuthorization"
    }

    val errorCause: ErrorCause

    fun storeAuthorization(authorization: Authorization)
}

internal fun ErrorStoringAuthorization(
    di: DependencyContainer,
    errorCause: ErrorCause,
) = object : ErrorStoringAuthorization {
    override val name = ErrorStoringAuthorization.name
    override val errorCause = errorCause
    private val deferredTransition = CompletableDeferred<Transition<AuthenticatedState>>()

    override suspend fun enter() = deferredTransition.await()

    override fun storeAuthorization(authorization: Authorization) {
        // Only the first call decides the next state; later calls leave the deferred unchanged.
        deferredTransition.complete(
            StoringAuthorization(
                di,
                authorization,
            ).toTransition(),
        )
    }
}
