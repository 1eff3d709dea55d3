/*
 * Suspending interface between callers and the device state machine: the mag-identifier and client
 * credentials come back as Results, gateway responses are validated, and the registration can be
 * removed or restarted.
 */
package nl.bratero.mag.internal.devicestate

import nl.bratero.mag.core.ClientCredentials
import nl.bratero.mag.core.ValidationResult
import nl.bratero.mag.network.NetworkResponse

/**
 * Drives the device state machine towards the state a caller needs and waits for it.
 */
internal interface DeviceStateManager {
    /**
     * Failure is carried in the Result.
     */
    suspend fun getMagIdentifier(): Result<String>

    suspend fun getClientCredentials(): Result<ClientCredentials>

    /**
     * [clientCredentials] are those the request carried, or null.
     */
    suspend fun validateNetworkResponse(networkResponse: NetworkResponse, clientCredentials: ClientCredentials?): ValidationResult

    /**
     * Unlike restart, removal takes a timeout in milliseconds.
     */
    suspend fun remove(timeoutInMs: Int)

    suspend fun removeAndRestart(timeoutInMs: Int)

    suspend fun restart()
}
