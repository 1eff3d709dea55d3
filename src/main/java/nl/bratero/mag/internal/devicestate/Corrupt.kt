package nl.bratero.mag.internal.devicestate

internal interface Corrupt: DeviceState {
    /**
     * Exception holding the reason this state was entered.
     */
    val cause: CorruptDeviceStateException
    companion object {
        const val name = "Corrupt"
    }
}
