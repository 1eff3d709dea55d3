/*
 * Models the anonymous error state after an access-token refresh fails. It keeps the cause for
 * callers to read. enter() waits on a one-shot Job that only retry() completes, then moves to a
 * new RefreshingAccessToken state.
 */
package nl.bratero.mag.internal.anonymousstate

import kotlinx.coroutines.Job
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.util.ErrorCause

internal interface ErrorRefreshingAccessToken : AnonymousState {

    val errorCause: ErrorCause

    fun retry()

    companion object {

        const val name = "ErrorRefreshingAccessToken"
    }
}

internal fun ErrorRefreshingAccessToken(
    di: DependencyContainer,
    errorCause: ErrorCause
): ErrorRefreshingAccessToken {

    return object : ErrorRefreshingAccessToken {

        override val name = ErrorRefreshingAccessToken.name
        override val errorCause = errorCause

        private val retryRequested = Job()

        override suspend fun enter(): Transition<AnonymousState>? {

            // Suspends until retry() is called
            retryRequested.join()

            // A new state is built from the same container rather than reusing the failed one.
            return RefreshingAccessToken(di).toTransition()
        }

        override fun retry() {
            // Later calls return false and change nothing.
            retryRequested.complete()
        }
    }
}
