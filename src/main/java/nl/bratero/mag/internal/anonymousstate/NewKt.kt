/*
 * Waits in enter until authorize is called, then moves to Authorizing; the Job is a one-shot
 * signal shared by both methods.
 */
package nl.bratero.mag.internal.anonymousstate

import kotlinx.coroutines.Job

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition

internal fun New(di: DependencyContainer) = object : New {
    override val name: String
        get() = New.name

    private val anonymousAuthorizationRequired = Job()

    override suspend fun enter(): Transition<AnonymousState> {
        anonymousAuthorizationRequired.join()
        return Authorizing(di).toTransition()
    }

    override fun authorize() {
        // Later calls find the Job completed and change nothing.
        anonymousAuthorizationRequired.complete()
    }

}
