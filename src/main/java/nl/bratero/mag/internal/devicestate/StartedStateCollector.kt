/*
 * Waits past startup and removal by forwarding only states other than Initial, Removing and
 * Removed.
 */
package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the states of [upstream] that are not Initial, Removing or Removed.
 */
internal class StartedStateFlow(
    private val upstream: Flow<DeviceState>
) : Flow<DeviceState> {
    override suspend fun collect(collector: FlowCollector<DeviceState>) {
        upstream.collect(StartedStateCollector(collector))
    }
}

internal class StartedStateCollector(
    private val downstream: FlowCollector<DeviceState>
) : FlowCollector<DeviceState> {
    override suspend fun emit(value: DeviceState) {
        // Ignored states are dropped silently, so taking the first value suspends until another
        // state appears.
        when (value) {
            is Initial, is Removing, is Removed -> { }
            else -> downstream.emit(value)
        }
    }
}
