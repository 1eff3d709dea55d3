package nl.bratero.mag.internal.devicestate

interface Removing : DeviceState {
    companion object {
        /**
         * A compile-time constant, so it can serve as a fixed state label.
         */
        const val name = "Removing"
    }
}
