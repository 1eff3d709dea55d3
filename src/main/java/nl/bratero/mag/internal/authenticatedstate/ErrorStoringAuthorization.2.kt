package nl.bratero.mag.internal.authenticatedstate

import kotlinx.coroutines.CompletableDeferred
import nl.bratero.mag.core.Authorization
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.util.ErrorCause

internal fun ErrorStoringAuthorization(
    di: DependencyContainer,
    errorCause: ErrorCause,
) = object : ErrorStoringAuthorization {
    override val name = "ErrorStoringAuthorization"
    override val errorCause = errorCause
    private val deferredTransition = CompletableDeferred<Transition<AuthenticatedState>>()

    // Suspends until storeAuthorization supplies the next state; nothing else completes it.
    override suspend fun enter() = deferredTransition.await()

    override fun storeAuthorization(authorization: Authorization) {
        // Only the first call completes the deferred; later calls return false and are ignored.
        deferredTransition.complete(
            StoringAuthorization(
                di,
                authorization,
            ).toTransition(),
        )
    }
}
