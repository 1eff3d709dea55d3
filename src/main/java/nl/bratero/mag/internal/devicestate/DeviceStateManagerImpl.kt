package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import nl.bratero.mag.core.ClientCredentials
import nl.bratero.mag.core.ValidationResult
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.functions.ResponseIndicatesExpiredClientCertificate
import nl.bratero.mag.internal.functions.ResponseIndicatesExpiredClientCredentials
import nl.bratero.mag.internal.functions.ResponseIndicatesInvalidMagIdentifier
import nl.bratero.mag.internal.statemachine.StateMachine
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.DeviceStorage
import nl.bratero.mag.internal.util.flatMap
import nl.bratero.mag.network.NetworkResponse

/**
 * Builds the manager; its dependencies are read from di when first used.
 */
internal fun DeviceStateManager(
    di: DependencyContainer
): DeviceStateManager = object : DeviceStateManager {
    private val stateMachine: StateMachine<DeviceState> by lazy {
        di.deviceStateMachine
    }

    private val deviceStorage: DeviceStorage by lazy {
        di.deviceStorage
    }

    private val responseIndicatesExpiredClientCredentials: ResponseIndicatesExpiredClientCredentials by lazy {
        di.responseIndicatesExpiredClientCredentials
    }

    private val responseIndicatesInvalidMagIdentifier : ResponseIndicatesInvalidMagIdentifier by lazy {
        di.responseIndicatesInvalidMagIdentifier
    }

    private val responseIndicatesExpiredClientCertificate : ResponseIndicatesExpiredClientCertificate by lazy {
        di.responseIndicatesExpiredClientCertificate
    }

    // Initialised at construction, so the lazy stateMachine is resolved as soon as the manager is
    // created.
    private val stateFlow: SharedFlow<DeviceState> = stateMachine.stateFlow

    override suspend fun getMagIdentifier(): Result<String> {
        // Must come first: the initiate steps below read the current state and would do nothing in
        // Initial, Removing or Removed.
        ensureStarted()

        initiateStateTransitionTowardsRegistered()
        
        // Transitional states are skipped, so first() returns the first settled result; flatMap
        // adds a failing identifier lookup to that result.
        return observeRegisteredState()
            .first()
            .flatMap { it.getMagIdentifier() }
    }

    override suspend fun getClientCredentials(): Result<ClientCredentials> {
        ensureStarted()

        initiateStateTransitionTowardsRegistered()
        // Runs after registration has settled, so a credentials error left by a previous attempt
        // is retried before waiting.
        initiateStateTransitionTowardsValidClientCredentials()

        // May start a refresh itself when the valid credentials need one, and then waits for its
        // outcome.
        return CredentialsFlow(observeRegisteredState()).first()
    }

    /**
     * If the current state is not registered, the response is always deemed valid.
     * If this function gets called with the DeviceStateMachine in registered state, the response
     * is either returned as proceed or the process is kicked off to correct an illegal state
     * which in turn will render this response obsolete. The state machine might or might not have
     * to wait to correct the state.
     */
    override suspend fun validateNetworkResponse(
        networkResponse: NetworkResponse,
        clientCredentials: ClientCredentials?
    ): ValidationResult {
        // All checks below act on this single state, even if the machine moves on meanwhile.
        val state = stateFlow.first()

        if (state !is Registered) {
            return ValidationResult.PROCEED
        }

        // Certificate and identifier problems are handled before credentials. The request is not
        // retried; the state change is awaited so later requests see it.
        if (responseIndicatesExpiredClientCertificate(networkResponse)) {
            state.notifyExpiredClientCertificate(networkResponse)
            waitForTransition(state)
            return ValidationResult.PROCEED
        }

        if (responseIndicatesInvalidMagIdentifier(networkResponse)) {
            state.notifyDeviceNotRegistered(networkResponse)
            waitForTransition(state)
            return ValidationResult.PROCEED
        }

        if (!responseIndicatesExpiredClientCredentials(networkResponse)) {
            return ValidationResult.PROCEED
        }

        // A missing credential object in the network request is unusual so we proceed with the
        // network response but skip the refresh
        clientCredentials ?: return ValidationResult.PROCEED

        // A failed read or absent client id ends in PROCEED without a refresh.
        val storedClientId = deviceStorage.get(DeviceStorage.Key.ClientId).getOrNull()
            ?: return ValidationResult.PROCEED // It does exist (registered), it should be non-null

        // The request was made with other credentials than the stored ones
        if (storedClientId != clientCredentials.clientId) {
            // The request used credentials other than the stored ones, so a retry can use the
            // stored ones. In the error state the refresh is retried and its next state awaited
            // first.
            if (state is ValidClientCredentials || state is RefreshingClientCredentials) {
                return ValidationResult.RETRY_REQUEST
            } else if (state is ErrorRefreshingClientCredentials) {
                state.retry()
                waitForTransition(state)
                return ValidationResult.RETRY_REQUEST
            }
            return ValidationResult.PROCEED
        }

        // Refresh needs to be kicked off
        if (state !is ValidClientCredentials) {
            // A refresh is already running, so the request only needs to be repeated.
            if (state is RefreshingClientCredentials) {
                return ValidationResult.RETRY_REQUEST
            } else if (state is ErrorRefreshingClientCredentials) {
                state.retry()
                waitForTransition(state)
                return ValidationResult.RETRY_REQUEST
            }
            // Any other registered state, can't do anything about this right now.
            return ValidationResult.PROCEED
        }

        // Registered, valid clientCredentials matching the network request, yet expired, off to refresh
        state.refreshClientCredentials()
        // Returns only once the machine has left this state, so the retried request meets the
        // refreshing or refreshed state.
        waitForTransition(state)
        return ValidationResult.RETRY_REQUEST
    }

    /**
     * If we're in New state, we'll initiate registration. If we're in ErrorRegistering state, we
     * kick off registration again. In case of ErrorRefreshingClientCertificate we retry the
     * refresh, at ClientCertificateRequiresRenewal a new client certificate is requested. In
     * those cases we [waitForTransition] away from the current state; in any other state nothing
     * is done.
     */
    private suspend fun initiateStateTransitionTowardsRegistered() {
        val state = stateFlow.first()
        when (state) {
            is New -> state.register()
            is ErrorRegistering -> state.retry()
            is ErrorRefreshingClientCertificate -> state.retry()
            is ClientCertificateRequiresRenewal -> state.renewClientCertificate()
            else -> return
        }

        // Waits for any state other than the one just acted on, which may itself be another
        // transitional state.
        waitForTransition(state)
    }

    /**
     * If we're in ErrorRefreshingClientCredentials, we kick off refreshing the credentials again
     * and [waitForTransition] away from that state. In any other state nothing is done.
     */
    private suspend fun initiateStateTransitionTowardsValidClientCredentials() {
        val state = stateFlow.first()
        when (state) {
            is ErrorRefreshingClientCredentials -> state.retry()
            else -> return
        }

        // Only ErrorRefreshingClientCredentials reaches this point; every other state returned
        // above.
        waitForTransition(state)
    }

    /**
     * Returns a flow that maps the device states to registered results, skipping the states
     * that are still in transition.
     */
    private fun observeRegisteredState(): Flow<Result<Registered>> =
        RegisteredResultFlow(stateFlow)

    /**
     * Waits until the device state machine is in a state other than Initial, Removing or Removed.
     */
    private suspend fun ensureStarted() {
        StartedStateFlow(stateFlow).first()
    }

    /**
     * Waits until the state machine emits a state other than [state].
     */
    private suspend fun waitForTransition(state: DeviceState) {
        // Equality based: the first emitted state not equal to state ends the wait, including one
        // that was already current.
        StateChangeFlow(stateFlow, state).first()
    }

    /**
     * Overrides the state with Removing and suspends until the state machine has reached its
     * Removed state.
     */
    override suspend fun remove(timeoutInMs: Int) {
        coroutineScope {
            // UNDISPATCHED subscribes to stateFlow before overrideState runs; otherwise a quick
            // Removed could be emitted before collection starts and join would never return.
            val awaitRemoved = launch(start = CoroutineStart.UNDISPATCHED) {
                stateFlow.first { it is Removed }
            }
            // The boolean is false here and true in removeAndRestart, where Initial is awaited
            // instead of Removed.
            stateMachine.overrideState(Removing(di, false, timeoutInMs).toTransition("Remove"))
            awaitRemoved.join()
        }
    }

    /**
     * Overrides the state with Removing followed by a restart and suspends until the state
     * machine is back in its Initial state.
     */
    override suspend fun removeAndRestart(timeoutInMs: Int) {
        coroutineScope {
            // Subscribed before the override for the same reason as in remove. Removed is passed
            // through, and the wait ends only at Initial.
            val awaitRestarted = launch(start = CoroutineStart.UNDISPATCHED) {
                stateFlow.first { it is Initial }
            }
            stateMachine.overrideState(Removing(di, true, timeoutInMs).toTransition("Remove and restart"))
            awaitRestarted.join()
        }
    }

    /**
     * Overrides the state with Initial and suspends until the state machine is in that state.
     */
    override suspend fun restart() {
        coroutineScope {
            val awaitRestarted = launch(start = CoroutineStart.UNDISPATCHED) {
                // Subscribed before the override so an immediate Initial is not missed.
                stateFlow.first { it is Initial }
            }
            stateMachine.overrideState(Initial(di).toTransition("Restart"))
            awaitRestarted.join()
        }
    }

}
