package nl.bratero.mag.internal.authenticatedstate

import kotlinx.coroutines.awaitCancellation
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition

/**
 * alsoRestart decides whether this state hands over to a fresh Initial or stays final.
 */
internal fun Removed(di: DependencyContainer, alsoRestart: Boolean): Removed = object : Removed {
    override val name: String = Removed.name

    override suspend fun enter(): Transition<AuthenticatedState> {
        // Restarting passes the same dependency container to the new Initial state.
        if (alsoRestart) {
            // TODO Investigate if we can inject the next state through the Removing state.

            // TODO or maybe a more elegant solution is to have an optional onEnter or context parameter for the transition

            return Initial(di).toTransition()
        }

        // TODO Investigate a graceful termination for the state machine. And an error handler so the state machine
        //  can enter an error state when the enter of a state throws?

        // Without a restart this state is final, so it suspends until the state machine is cancelled.
        awaitCancellation()
    }
}
