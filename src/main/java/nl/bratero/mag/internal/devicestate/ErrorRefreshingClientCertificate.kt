/*
 * Error state for a failed certificate refresh, exposing its cause and a retry trigger.
 */
package nl.bratero.mag.internal.devicestate

import nl.bratero.mag.internal.util.ErrorCause

internal interface ErrorRefreshingClientCertificate : DeviceState {
    companion object { const val name = "ErrorRefreshingClientCertificate" }
    val errorCause: ErrorCause
    fun retry()
}
