package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the states of [upstream] that differ from [targetState].
 */
internal class StateChangeFlow(
    private val upstream: Flow<DeviceState>,
    private val targetState: DeviceState,
) : Flow<DeviceState> {
    /**
     * A fresh collector per collection, so each call to first() compares against the same
     * targetState.
     */
    override suspend fun collect(collector: FlowCollector<DeviceState>) {
        upstream.collect(StateChangeCollector(collector, targetState))
    }
}

/**
 * Passes on only the states that differ from [targetState]. Used together with
 * [StateChangeFlow] to wait until the state machine has left a state.
 */
internal class StateChangeCollector(
    /**
     * Downstream collector that receives the states differing from [targetState].
     */
    private val downstream: FlowCollector<DeviceState>,
    private val targetState: DeviceState,
) : FlowCollector<DeviceState> {
    /**
     * Drops the state if it equals [targetState], otherwise emits it to the [downstream].
     */
    override suspend fun emit(value: DeviceState) {
        // Compared with equals rather than identity, so a new state equal to targetState is
        // dropped as well.
        if (value != targetState)
            downstream.emit(value)
    }
}
