package nl.bratero.mag.internal.devicestate

/**
 * DeviceStateMachine uses this as the machine's starting state.
 */
internal interface Initial : DeviceState {
    companion object { const val name = "Initial" }
}
