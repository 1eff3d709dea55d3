package nl.bratero.mag.core

import nl.bratero.mag.clientcertificate.ClientCertificateManager
import nl.bratero.mag.internal.InternalMagClient
import nl.bratero.mag.internal.InternalMagClientProvider
import nl.bratero.mag.network.NetworkEngine
import nl.bratero.mag.network.NetworkResponse
import nl.bratero.mag.storage.KeyValueStorage

/**
 * The MAG client: registers the device with the gateway and hands out its identifier, client
 * credentials and access tokens. Failures are reported through [Result] instead of being thrown.
 */
interface MagClient {
    /**
     * The configuration this client was created with.
     */
    val magConfiguration: MagConfiguration

    /**
     * Holds the key pair and the client certificate of this device.
     */
    val clientCertificateManager: ClientCertificateManager

    /**
     * Storage for values that may be read without the user being authenticated.
     */
    val publicKeyValueStorage: KeyValueStorage

    /**
     * Storage for the tokens of the authenticated user.
     */
    val authenticatedKeyValueStorage: KeyValueStorage

    /**
     * The state combined from the device, anonymous and authenticated states.
     */
    val currentMagState: MagState

    /**
     * Returns the MAG identifier, registering the device first when needed.
     */
    suspend fun getMagIdentifier(): Result<String>

    /**
     * Returns the client credentials, refreshing them first when they have expired.
     */
    suspend fun getClientCredentials(): Result<ClientCredentials>

    suspend fun getAnonymousAccessToken(): Result<String>

    suspend fun getAuthenticatedAccessToken(): Result<String>

    /**
     * Judges a response the app got from the gateway. Pass the credentials and tokens the request
     * carried, or null for those it did not use.
     */
    suspend fun validateNetworkResponse(
        networkResponse: NetworkResponse,
        usedClientCredentials: ClientCredentials?,
        usedAnonymousToken: String?,
        usedAuthenticatedToken: String?
    ): ValidationResult

    /**
     * Stores the authorization of a user who logged in.
     */
    suspend fun authorize(authorization: Authorization): Result<Unit>

    /**
     * Removes the device from the gateway (waiting at most [timeoutInMs]), wipes the stored data
     * and stops this client.
     */
    suspend fun removeAndDestroy(timeoutInMs: Int)

    /**
     * Like [removeAndDestroy], but the client starts over as a new device.
     */
    suspend fun removeAndRestart(timeoutInMs: Int)

    /**
     * Starts every state over from the stored data.
     */
    suspend fun restart()

    /**
     * Stops this client.
     */
    fun destroy()
}

/**
 * Creates a [MagClient] that delegates all calls to an [InternalMagClient],
 * which is also exposed through [InternalMagClientProvider].
 */
fun MagClient(
    configuration: MagConfiguration,
    networkEngine: NetworkEngine,
    publicKeyValueStorage: KeyValueStorage,
    authenticatedKeyValueStorage: KeyValueStorage,
    clientCertificateManager: ClientCertificateManager,
    magStateObserver: MagStateObserver = MagStateObserver { _ -> },
    internalStateObserver: InternalStateObserver = InternalStateObserver { _, _, _, _, _ -> }
) : MagClient {
    // Exactly one InternalMagClient is built per call, and every member below forwards to it. The
    // default observers ignore all events.
    val magClient = InternalMagClient(configuration, networkEngine, publicKeyValueStorage, authenticatedKeyValueStorage, clientCertificateManager, magStateObserver, internalStateObserver)
    // Also implementing InternalMagClientProvider lets code that checks for that interface reach
    // the same internal client behind this wrapper.
    return object : MagClient, InternalMagClientProvider {
        // This is assigned once, so it always refers to the instance created above.
        override val internalMagClient: InternalMagClient = magClient

        // Delegating to a property reference reads the internal value on every access rather than
        // copying it at construction.
        override val magConfiguration: MagConfiguration by magClient::magConfiguration

        override suspend fun getMagIdentifier(): Result<String> = magClient.getMagIdentifier()

        override suspend fun getClientCredentials(): Result<ClientCredentials> = magClient.getClientCredentials()

        override val clientCertificateManager: ClientCertificateManager by magClient::clientCertificateManager

        override suspend fun getAnonymousAccessToken(): Result<String> = magClient.getAnonymousAccessToken()

        override suspend fun getAuthenticatedAccessToken(): Result<String> = magClient.getAuthenticatedAccessToken()

        override suspend fun validateNetworkResponse(
            networkResponse: NetworkResponse,
            usedClientCredentials: ClientCredentials?,
            usedAnonymousToken: String?,
            usedAuthenticatedToken: String?
        ): ValidationResult =
            magClient.validateNetworkResponse(networkResponse, usedClientCredentials, usedAnonymousToken, usedAuthenticatedToken)

        override val publicKeyValueStorage: KeyValueStorage by magClient::publicKeyValueStorage

        override val authenticatedKeyValueStorage: KeyValueStorage by magClient::authenticatedKeyValueStorage

        override suspend fun authorize(authorization: Authorization) : Result<Unit> = magClient.authorize(authorization)

        override suspend fun removeAndDestroy(timeoutInMs: Int) = magClient.removeAndDestroy(timeoutInMs)

        override fun destroy() = magClient.destroy()

        override suspend fun removeAndRestart(timeoutInMs: Int) = magClient.removeAndRestart(timeoutInMs)

        override suspend fun restart() = magClient.restart()

        // Because it is delegated, each read returns the internal client's current state, so it
        // follows state changes.
        override val currentMagState: MagState by magClient::currentMagState
    }
}
