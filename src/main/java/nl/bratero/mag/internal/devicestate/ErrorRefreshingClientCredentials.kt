/*
 * Registered substate for a failed client credential refresh, exposing its cause and a retry
 * trigger.
 */
package nl.bratero.mag.internal.devicestate

import nl.bratero.mag.internal.util.ErrorCause

internal interface ErrorRefreshingClientCredentials : Registered {
    companion object { const val name = "Registered.ErrorRefreshingClientCredentials" }
    val errorCause: ErrorCause
    fun retry()
}
