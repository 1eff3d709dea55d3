/*
 * Device state exposing renewClientCertificate, the trigger that lets pending renewal proceed.
 */
package nl.bratero.mag.internal.devicestate

internal interface ClientCertificateRequiresRenewal: DeviceState {
    fun renewClientCertificate()
    companion object {
        const val name = "ClientCertificateRequiresRenewal"
    }
}
