/*
 * Models the anonymous error state after authorizing fails. It exposes the failure cause and
 * suspends in enter() until retry() is called, then moves to a new Authorizing state. Each factory
 * call builds a fresh object with its own one-shot Job.
 */
package nl.bratero.mag.internal.anonymousstate

import kotlinx.coroutines.Job
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.util.ErrorCause

internal interface ErrorAuthorizing : AnonymousState {

    val errorCause: ErrorCause

    fun retry()

    companion object {

        const val name = "ErrorAuthorizing"
    }
}

internal fun ErrorAuthorizing(
    di: DependencyContainer,
    errorCause: ErrorCause
): ErrorAuthorizing {

    return object : ErrorAuthorizing {

        override val name = ErrorAuthorizing.name
        override val errorCause = errorCause

        private val retryRequested = Job()

        override suspend fun enter(): Transition<AnonymousState>? {

            // Suspends until retry() is called
            retryRequested.join()

            return Authorizing(di).toTransition()
        }

        override fun retry() {
            // Completing an already completed Job has no effect, so repeated retry() calls resume
            // enter() only once.
            retryRequested.complete()
        }
    }
}
