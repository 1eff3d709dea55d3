/*
 * Builds the state machine for authenticated sessions. It starts in Initial, carries a fixed name,
 * and passes the dependency container to both.
 */
package nl.bratero.mag.internal.authenticatedstate

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.StateMachine

internal const val authenticatedStateMachineName = "AuthenticatedStateMachine"

internal fun AuthenticatedStateMachine(
    di: DependencyContainer,
): StateMachine<AuthenticatedState> =
    StateMachine(
        initialState = Initial(di),
        stateMachineName = authenticatedStateMachineName,
        di = di,
    )
