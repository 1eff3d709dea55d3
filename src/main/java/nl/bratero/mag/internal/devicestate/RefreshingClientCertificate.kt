package nl.bratero.mag.internal.devicestate

internal interface RefreshingClientCertificate : DeviceState {
    companion object {
        /**
         * A compile-time constant, so the name is readable without an instance.
         */
        const val name: String = "RefreshingClientCertificate"
    }
}
