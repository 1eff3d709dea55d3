/*
 * Interface through which the anonymous access token is fetched, checked against gateway
 * responses, removed or restarted; every member suspends, so callers must be in a coroutine.
 */
package nl.bratero.mag.internal.anonymousstate

import nl.bratero.mag.core.ValidationResult
import nl.bratero.mag.network.NetworkResponse

/**
 * Drives the anonymous state machine towards a valid anonymous access token.
 */
internal interface AnonymousStateManager {
    /**
     * The token, or the reason it could not be had, comes back in a Result.
     */
    suspend fun getAnonymousAccessToken(): Result<String>

    /**
     * [accessToken] is the anonymous token the request carried.
     */
    suspend fun validateNetworkResponse(networkResponse: NetworkResponse, accessToken: String): ValidationResult

    suspend fun remove()

    suspend fun removeAndRestart()

    suspend fun restart()
}
