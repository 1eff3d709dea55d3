package nl.bratero.mag.core

import nl.bratero.mag.clientcertificate.ClientCertificateManager
import nl.bratero.mag.internal.InternalMagClient
import nl.bratero.mag.internal.InternalMagClientProvider
import nl.bratero.mag.network.NetworkEngine
import nl.bratero.mag.network.NetworkResponse
import nl.bratero.mag.storage.KeyValueStorage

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
    magStateObserver: MagStateObserver = { _ -> },
    internalStateObserver: InternalStateObserver = { _, _, _, _, _ -> }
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
            usedClientCredentials: ClientCredentials,
            usedAnonymousToken: String,
            usedAuthenticatedToken: String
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
