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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import nl.bratero.mag.core.InternalStateObserver
import nl.bratero.mag.core.MagStateObserver
import nl.bratero.mag.internal.anonymousstate.AnonymousState
import nl.bratero.mag.internal.anonymousstate.AnonymousStateManager
import nl.bratero.mag.internal.authenticatedstate.AuthenticatedState
import nl.bratero.mag.internal.authenticatedstate.AuthenticatedStateManager
import nl.bratero.mag.internal.devicestate.DeviceState
import nl.bratero.mag.internal.devicestate.DeviceStateManager
import nl.bratero.mag.internal.statemachine.StateMachine
import nl.bratero.mag.network.NetworkEngine

/** Internal entry point of the MAG client. */
internal interface InternalMagClient {

    /** Dependency injection container for this MAG instance. */
    val di: DependencyContainer

    /** The MAG configuration supplied at construction. */
    val magConfiguration: MagConfiguration

    /** The client certificate manager of this MAG instance. */
    val clientCertificateManager: ClientCertificateManager

    /** Storage for public key-value data. */
    val publicKeyValueStorage: KeyValueStorage

    /** Storage for authenticated key-value data. */
    val authenticatedKeyValueStorage: KeyValueStorage

    /** The currently observable MAG state. */
    val currentMagState: MagState

    /**
     * Processes the result of a network request made with a MAG-supplied token.
     *
     * @param networkResponse The network response to validate.
     * @param usedClientCredentials Client credential that was used to build the request, if any.
     * @param usedAnonymousToken Anonymous token that was used to build the request, if any.
     * @param usedAuthenticatedToken Authenticated token that was used to build the request, if any.
     * @return Whether the request must be retried.
     */
    suspend fun validateNetworkResponse(
        networkResponse: NetworkResponse,
        usedClientCredentials: ClientCredentials?,
        usedAnonymousToken: String?,
        usedAuthenticatedToken: String?,
    ): ValidationResult

    /**
     * Returns the MAG device identifier.
     *
     * @return The device identifier, or an error.
     */
    suspend fun getMagIdentifier(): Result<String>

    /**
     * Returns the current client credentials.
     *
     * @return The client credentials, or an error.
     */
    suspend fun getClientCredentials(): Result<ClientCredentials>

    /**
     * Returns the current anonymous access token.
     *
     * @return The anonymous access token, or an error.
     */
    suspend fun getAnonymousAccessToken(): Result<String>

    /**
     * Returns the current authenticated access token.
     *
     * @return The authenticated access token, or an error.
     */
    suspend fun getAuthenticatedAccessToken(): Result<String>

    /**
     * Passes the supplied authorization to the authenticated state.
     *
     * @param authorization The authorization to pass.
     * @return A successful result, or an error.
     */
    suspend fun authorize(authorization: Authorization): Result<Unit>

    /** Runs the MAG lifecycle. */
    suspend fun run()

    /**
     * Removes the local MAG state and destroys this client.
     *
     * @param timeoutInMs Timeout in milliseconds for the removal.
     */
    suspend fun removeAndDestroy(timeoutInMs: Int)

    /** Destroys this client, cancelling the lifecycle coroutine. */
    fun destroy()

    /**
     * Removes the local MAG state and restarts the client.
     *
     * @param timeoutInMs Timeout in milliseconds for the removal.
     */
    suspend fun removeAndRestart(timeoutInMs: Int)

    /** Restarts the client. */
    suspend fun restart()

    /** Sets the job running the lifecycle, cancelled on [destroy]. */
    fun setJob(job: Job)
}

/**
 * Instantiates a client and starts the lifecycle on the default dispatcher.
 *
 * @return The internal client.
 */
internal fun InternalMagClient(
    configuration: MagConfiguration,
    networkEngine: NetworkEngine,
    publicKeyValueStorage: KeyValueStorage,
    authenticatedKeyValueStorage: KeyValueStorage,
    clientCertificateManager: ClientCertificateManager,
    magStateObserver: MagStateObserver,
    internalStateObserver: InternalStateObserver,
): InternalMagClient =
    InternalMagClient(
        DependencyContainer(
            configuration = configuration,
            networkEngine = networkEngine,
            publicKeyValueStorage = publicKeyValueStorage,
            authenticatedKeyValueStorage = authenticatedKeyValueStorage,
            clientCertificateManager = clientCertificateManager,
            magStateObserver = magStateObserver,
            internalStateObserver = internalStateObserver,
        )
    ).apply {
        // The lifecycle runs in its own scope on Dispatchers.Default, so it outlives the caller;
        // the job is handed back so that destroy() can cancel it.
        setJob(
            CoroutineScope(Dispatchers.Default).launch {
                // Inside launch the plain receiver is the CoroutineScope, so the label makes the
                // call target the client's run().
                this@apply.run()
            }
        )
    }

/**
 * Instantiates a client bound to the supplied dependency container.
 *
 * @return The internal client.
 */
internal fun InternalMagClient(di: DependencyContainer): InternalMagClient = InternalMagClientImpl(di)

/** Default [InternalMagClient] bound to a dependency container and its state managers. */
private class InternalMagClientImpl(override val di: DependencyContainer) : InternalMagClient {

    // Each dependency is read from the container on first access rather than at construction.
    override val magConfiguration: MagConfiguration by lazy { di.configuration }

    override val clientCertificateManager: ClientCertificateManager by lazy { di.clientCertificateManager }

    override val publicKeyValueStorage: KeyValueStorage by lazy { di.publicKeyValueStorage }

    override val authenticatedKeyValueStorage: KeyValueStorage by lazy { di.authenticatedKeyValueStorage }

    private val deviceStateMachine: StateMachine<DeviceState> by lazy { di.deviceStateMachine }

    private val anonymousStateMachine: StateMachine<AnonymousState> by lazy { di.anonymousStateMachine }

    private val authenticatedStateMachine: StateMachine<AuthenticatedState> by lazy { di.authenticatedStateMachine }

    private val deviceStateManager: DeviceStateManager by lazy { di.deviceStateManager }

    private val anonymousStateManager: AnonymousStateManager by lazy { di.anonymousStateManager }

    private val authenticatedStateManager: AuthenticatedStateManager by lazy { di.authenticatedStateManager }

    private val magStateCollector: MagStateCollector by lazy { di.magStateCollector }

    override val currentMagState: MagState
        get() = magStateCollector.getCurrentMagState()

    override suspend fun run() {
        // Suspends until all four children complete; a failure in one cancels the others and is
        // rethrown to the caller.
        coroutineScope {

            launch { deviceStateMachine.run() }

            launch { anonymousStateMachine.run() }

            launch { authenticatedStateMachine.run() }

            launch { magStateCollector.run() }
        }
    }

    override suspend fun getMagIdentifier(): Result<String> =
        deviceStateManager.getMagIdentifier()

    override suspend fun getClientCredentials(): Result<ClientCredentials> =
        deviceStateManager.getClientCredentials()

    override suspend fun getAnonymousAccessToken(): Result<String> =
        anonymousStateManager.getAnonymousAccessToken()

    override suspend fun getAuthenticatedAccessToken(): Result<String> =
        authenticatedStateManager.getAuthenticatedAccessToken()

    override suspend fun validateNetworkResponse(
        networkResponse: NetworkResponse,
        usedClientCredentials: ClientCredentials?,
        usedAnonymousToken: String?,
        usedAuthenticatedToken: String?,
    ): ValidationResult {
        // The device check always runs first, whatever tokens were used, and a retry request from
        // it skips the token checks.
        var validationResult = deviceStateManager.validateNetworkResponse(
            networkResponse = networkResponse,
            clientCredentials = usedClientCredentials,
        )

        if (validationResult == ValidationResult.RETRY_REQUEST) {
            return ValidationResult.RETRY_REQUEST
        }

        // A null token means the request did not carry one, so that state manager is not
        // consulted.
        if (usedAnonymousToken != null) {
            validationResult = anonymousStateManager.validateNetworkResponse(
                networkResponse = networkResponse,
                accessToken = usedAnonymousToken,
            )

            if (validationResult == ValidationResult.RETRY_REQUEST) {
                return ValidationResult.RETRY_REQUEST
            }
        }

        if (usedAuthenticatedToken != null) {
            validationResult = authenticatedStateManager.validateNetworkResponse(
                networkResponse = networkResponse,
                accessToken = usedAuthenticatedToken,
            )

            if (validationResult == ValidationResult.RETRY_REQUEST) {
                return ValidationResult.RETRY_REQUEST
            }
        }

        // Reached when no manager asked for a retry, including when only the device check ran.
        return ValidationResult.PROCEED
    }

    override suspend fun authorize(authorization: Authorization): Result<Unit> =
        authenticatedStateManager.authorize(authorization)

    // The three removals run concurrently and all must finish before destroy(); if one of them
    // throws, awaitAll fails and the job is not cancelled.
    override suspend fun removeAndDestroy(timeoutInMs: Int) {
        coroutineScope {
            awaitAll(
                async { deviceStateManager.remove(timeoutInMs) },
                async { anonymousStateManager.remove() },
                async { authenticatedStateManager.remove() },
            )
            // Cancels the lifecycle job only after every state machine has reached its Removed
            // state.
            destroy()
        }
    }

    // Must be set through setJob() before destroy() is called, or reading it throws
    // UninitializedPropertyAccessException.
    private lateinit var job: Job

    override fun destroy() {
        job.cancel()
    }

    // Same concurrent removal as removeAndDestroy(), but the lifecycle job is left running so the
    // machines can start again.
    override suspend fun removeAndRestart(timeoutInMs: Int) {
        coroutineScope {
            awaitAll(
                async { deviceStateManager.removeAndRestart(timeoutInMs) },
                async { anonymousStateManager.removeAndRestart() },
                async { authenticatedStateManager.removeAndRestart() },
            )
        }
    }

    // Waits until all three machines have handled the restart; the state collector gets no event
    // here.
    override suspend fun restart() {
        coroutineScope {
            awaitAll(
                async { deviceStateManager.restart() },
                async { anonymousStateManager.restart() },
                async { authenticatedStateManager.restart() },
            )
        }
    }

    // A later call replaces the stored job without cancelling the previous one.
    override fun setJob(job: Job) {
        this.job = job
    }

}
