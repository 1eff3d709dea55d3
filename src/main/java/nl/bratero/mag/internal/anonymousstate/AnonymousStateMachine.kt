/*
 * Builds the anonymous state machine, which starts in the Initial state and shares one dependency
 * container with each state.
 */
package nl.bratero.mag.internal.anonymousstate

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.StateMachine

internal const val anonymousStateMachineName = "AnonymousStateMachine"
internal fun AnonymousStateMachine(di: DependencyContainer) =
    StateMachine<AnonymousState>(Initial(di), anonymousStateMachineName, di)
