/*
 * Error state for a failed registration, exposing its cause and a retry trigger.
 */
package nl.bratero.mag.internal.devicestate

import nl.bratero.mag.internal.util.ErrorCause

internal interface ErrorRegistering : DeviceState {
    companion object { const val name = "ErrorRegistering" }
    val errorCause: ErrorCause
    fun retry()
}
