/*
 * Builds the ID-token refresh error state. enter() suspends on a one-shot deferred, and retry()
 * completes it with a transition into a fresh RefreshUsingIDToken state.
 */
package nl.bratero.mag.internal.authenticatedstate

import kotlinx.coroutines.CompletableDeferred
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.util.ErrorCause

internal fun ErrorRefreshUsingIDToken(
    di: DependencyContainer,
    errorCause: ErrorCause,
) = object : ErrorRefreshUsingIDToken {
    override val name: String = ErrorRefreshUsingIDToken.name

    override val errorCause = errorCause

    private val deferredTransition = CompletableDeferred<Transition<AuthenticatedState>>()

    override suspend fun enter(): Transition<AuthenticatedState> {
        return deferredTransition.await()
    }

    override fun retry() {
        // Only the first retry takes effect, because complete() on an already completed deferred
        // does nothing.
        deferredTransition.complete(
            RefreshUsingIDToken(di).toTransition(),
        )
    }
}
