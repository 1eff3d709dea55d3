package nl.bratero.mag.internal

import nl.bratero.mag.internal.authenticatedstate.AuthenticatedState
import nl.bratero.mag.internal.authenticatedstate.AuthenticatedStateMachine
import nl.bratero.mag.internal.statemachine.StateMachine

/**
 * Provides new instances of type [StateMachine] of [AuthenticatedState]
 */
internal class AuthenticatedStateMachineProvider(private val container: DependencyContainer) : () -> StateMachine<AuthenticatedState> {
    /**
     * Produces a new instance of type [StateMachine] of [AuthenticatedState]
     *
     * @return A new [StateMachine] of [AuthenticatedState] instance
     */
    override fun invoke(): StateMachine<AuthenticatedState> = AuthenticatedStateMachine(container)
}
