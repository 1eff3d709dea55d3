package nl.bratero.mag.internal.anonymousstate

import nl.bratero.mag.internal.statemachine.State

/**
 * The states of the anonymous access token, run by the anonymous [StateMachine][nl.bratero.mag.internal.statemachine.StateMachine].
 */
internal sealed interface AnonymousState : State<AnonymousState>
