/*
 * Sealed: every authenticated state lies in this package, so a when over them can be exhaustive.
 */
package nl.bratero.mag.internal.authenticatedstate

import nl.bratero.mag.internal.statemachine.State
import nl.bratero.mag.internal.statemachine.Transition

/**
 * The states of the user's authorization, run by the authenticated [StateMachine][nl.bratero.mag.internal.statemachine.StateMachine].
 */
internal sealed interface AuthenticatedState : State<AuthenticatedState> {
    /**
     * Narrows the return to non-null, so enter always names the next state.
     */
    override suspend fun enter(): Transition<AuthenticatedState>
}
