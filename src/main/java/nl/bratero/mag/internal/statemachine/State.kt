/*
 * Self-typed, so a transition stays within one family of states.
 */
package nl.bratero.mag.internal.statemachine

/**
 * A state of a [StateMachine]. [enter] runs while the machine is in this state and returns the
 * transition to the next one; null keeps the machine here until the state is overridden.
 */
internal interface State<S> {
    /**
     * Reported to the state observer as the from and to names.
     */
    val name: String

    suspend fun enter(): Transition<S>?
}
