/*
 * Sealed, so all device states share this package and a when over them is exhaustive.
 */
package nl.bratero.mag.internal.devicestate

import nl.bratero.mag.internal.statemachine.State
import nl.bratero.mag.internal.statemachine.Transition

/**
 * The states of the device registration, run by the device [StateMachine][nl.bratero.mag.internal.statemachine.StateMachine].
 */
internal sealed interface DeviceState : State<DeviceState> {
    /**
     * Non-null: every device state names its successor.
     */
    override suspend fun enter(): Transition<DeviceState>
}
