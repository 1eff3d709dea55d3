/*
 * Device state marker for activating the client certificate, with a constant name.
 */
package nl.bratero.mag.internal.devicestate

internal interface ActivateClientCertificate: DeviceState {
    companion object {
        const val name = "ActivateClientCertificate"
    }
}
