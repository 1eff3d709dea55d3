package nl.bratero.mag.internal

import nl.bratero.mag.internal.anonymousstate.AnonymousState
import nl.bratero.mag.internal.anonymousstate.AnonymousStateMachine
import nl.bratero.mag.internal.statemachine.StateMachine

/**
 * Provides new instances of type [StateMachine] of [AnonymousState]
 */
internal class AnonymousStateMachineProvider(private val container: DependencyContainer) : () -> StateMachine<AnonymousState> {
    /**
     * Produces a new instance of type [StateMachine] of [AnonymousState]
     *
     * @return A new [StateMachine] of [AnonymousState] instance
     */
    override fun invoke(): StateMachine<AnonymousState> = AnonymousStateMachine(container)
}
