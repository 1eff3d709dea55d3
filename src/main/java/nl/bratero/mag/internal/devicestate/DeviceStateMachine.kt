/*
 * Builds the device state machine, starting in Initial and named by deviceStateMachineName, using
 * the given container.
 */
package nl.bratero.mag.internal.devicestate

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.StateMachine

internal const val deviceStateMachineName = "DeviceStateMachine"

internal fun DeviceStateMachine(di: DependencyContainer): StateMachine<DeviceState> =
    StateMachine(Initial(di), deviceStateMachineName, di)
