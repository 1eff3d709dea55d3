package nl.bratero.mag.internal

import kotlinx.coroutines.Job

import nl.bratero.mag.clientcertificate.ClientCertificateManager
import nl.bratero.mag.core.Authorization
import nl.bratero.mag.core.ClientCredentials
import nl.bratero.mag.core.MagConfiguration
import nl.bratero.mag.core.MagState
import nl.bratero.mag.core.ValidationResult
import nl.bratero.mag.network.NetworkResponse
import nl.bratero.mag.storage.KeyValueStorage

/**
 * Lifecycle calls (run, restart, destroy and the remove variants) sit beside token and credential
 * getters that report errors through Result instead of throwing.
 */
internal interface InternalMagClient {
    val authenticatedKeyValueStorage: KeyValueStorage
    val publicKeyValueStorage: KeyValueStorage
    val clientCertificateManager: ClientCertificateManager
    val di: DependencyContainer
    val magConfiguration: MagConfiguration
    val currentMagState: MagState

    suspend fun run()
    suspend fun restart()
    fun destroy()
    /**
     * timeoutInMs is in milliseconds.
     */
    suspend fun removeAndRestart(timeoutInMs: Int)
    suspend fun removeAndDestroy(timeoutInMs: Int)

    suspend fun getMagIdentifier(): Result<String>
    suspend fun getClientCredentials(): Result<ClientCredentials>

    suspend fun getAnonymousAccessToken(): Result<String>
    /**
     * Takes the credentials and tokens that were sent with the request, or null for any that were
     * not used. The answer is either RETRY_REQUEST or PROCEED.
     */
    suspend fun validateNetworkResponse(
        networkResponse: NetworkResponse,
        usedClientCredentials: ClientCredentials?,
        usedAnonymousToken: String?,
        usedAuthenticatedToken: String?,
    ): ValidationResult

    suspend fun authorize(authorization: Authorization): Result<Unit>

    fun setJob(job: Job)
    suspend fun getAuthenticatedAccessToken(): Result<String>
}
