package nl.bratero.mag.internal

import nl.bratero.mag.internal.devicestate.DeviceState
import nl.bratero.mag.internal.devicestate.DeviceStateMachine
import nl.bratero.mag.internal.statemachine.StateMachine

/**
 * Provides new instances of type [StateMachine] of [DeviceState]
 */
internal class DeviceStateMachineProvider(private val container: DependencyContainer) : () -> StateMachine<DeviceState> {
    /**
     * Produces a new instance of type [StateMachine] of [DeviceState]
     *
     * @return A new [StateMachine] of [DeviceState] instance
     */
    override fun invoke(): StateMachine<DeviceState> = DeviceStateMachine(container)
}
