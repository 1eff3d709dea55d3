/*
 * Drives a shared authenticated state machine for callers: each operation reads the current state
 * from its state flow, calls a transition on that state object, then suspends until the flow moves
 * on. Results come from feeding the flow to a collector that maps states to results and taking the
 * first one. `ensureStarted` holds back `authorize` and token requests while the machine is in
 * Initial, Removing or Removed. Removal and restart override the state outright and wait for a
 * target state.
 */
package nl.bratero.mag.internal.authenticatedstate

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import nl.bratero.mag.core.Authorization
import nl.bratero.mag.core.ValidationResult
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.ProtectedAuthenticatedStorage
import nl.bratero.mag.network.NetworkResponse

/**
 * Stores the user's authorization and drives the authenticated state machine towards a valid
 * access token.
 */
internal interface AuthenticatedStateManager {
    suspend fun authorize(authorization: Authorization): Result<Unit>

    suspend fun getAuthenticatedAccessToken(): Result<String>

    /**
     * [accessToken] is the authenticated token the request carried.
     */
    suspend fun validateNetworkResponse(networkResponse: NetworkResponse, accessToken: String): ValidationResult

    suspend fun remove()

    suspend fun removeAndRestart()

    suspend fun restart()
}

/**
 * Dependencies are resolved lazily, so the container is read only on first use, not when the
 * manager is built.
 */
internal fun AuthenticatedStateManager(di: DependencyContainer): AuthenticatedStateManager = object : AuthenticatedStateManager {
    private val stateMachine by lazy { di.authenticatedStateMachine }
    private val responseIndicatesExpiredAccessToken by lazy { di.responseIndicatesExpiredAccessToken }
    private val protectedAuthenticatedStorage by lazy { di.protectedAuthenticatedStorage }

    private val stateFlow by lazy { stateMachine.stateFlow }

    override suspend fun authorize(authorization: Authorization): Result<Unit> {
        ensureStarted()

        // The state is read once; one that cannot accept an authorization fails at once without
        // touching the machine.
        val state = stateFlow.first()
        when (state) {
            is New -> state.storeAuthorization(authorization)
            is ErrorStoringAuthorization -> state.storeAuthorization(authorization)
            else -> return Result.failure(Exception("Can only authorize when in the New or ErrorStoringAuthorization state, but was in the ${state.name} state."))
        }

        // Without this wait, the result collector could still see the same New or
        // ErrorStoringAuthorization state and report it as a failure.
        waitForTransition(state)

        // Suspends through StoringAuthorization; Authorized gives success and any other state a
        // failure.
        return flow<Result<Unit>> { stateFlow.collect(AuthorizationResultCollector(this)) }.first()
    }

    override suspend fun getAuthenticatedAccessToken(): Result<String> {
        ensureStarted()

        initiateStateTransitionTowardsAuthorized()

        // Collection keeps going through refresh states and stale-token refreshes until some state
        // yields a token or an error.
        return flow<Result<String>> { stateFlow.collect(AccessTokenResultCollector(this)) }.first()
    }

    override suspend fun validateNetworkResponse(networkResponse: NetworkResponse, accessToken: String): ValidationResult {
        // Only responses the injected check classifies as an expired token go through the state
        // machine; all others proceed.
        if (!responseIndicatesExpiredAccessToken(networkResponse)) {
            return ValidationResult.PROCEED
        }

        when (val state = stateFlow.first()) {
            is Authorized -> {
                // If the stored token cannot be read or is absent, the response proceeds instead
                // of being retried.
                val storedAccessToken = protectedAuthenticatedStorage.get(ProtectedAuthenticatedStorage.Key.AccessToken)
                    .getOrElse { return ValidationResult.PROCEED }
                    ?: return ValidationResult.PROCEED

                // When the stored token differs from the one the request carried, no new refresh
                // is started and the request is only retried.
                if (storedAccessToken == accessToken) {
                    state.refreshAccessToken()

                    waitForTransition(state)
                }

                // Always request a retry if we encounter an unauthorized response while in the Authorized state.
                return ValidationResult.RETRY_REQUEST
            }
            is ErrorRefreshUsingRefreshToken -> {
                // The error state is retried and awaited first, so the retried request starts
                // after the machine has left it.
                state.retry()

                waitForTransition(state)

                return ValidationResult.RETRY_REQUEST
            }
            is ErrorRefreshUsingIDToken -> {
                state.retry()

                waitForTransition(state)

                return ValidationResult.RETRY_REQUEST
            }
            is RefreshUsingRefreshToken -> return ValidationResult.RETRY_REQUEST
            is RefreshUsingIDToken -> return ValidationResult.RETRY_REQUEST
            else -> return ValidationResult.PROCEED
        }
    }

    private suspend fun initiateStateTransitionTowardsAuthorized() {
        val state = stateFlow.first()
        when (state) {
            is ErrorRefreshUsingRefreshToken -> state.retry()
            is ErrorRefreshUsingIDToken -> state.retry()
            else -> return
        }

        waitForTransition(state)
    }

    private suspend fun ensureStarted() {
        // Suspends while the machine is in Initial, Removing or Removed, e.g. while a restart
        // passes through Initial.
        stateFlow.filter { it !is Initial && it !is Removing && it !is Removed }.first()
    }


    private suspend fun waitForTransition(state: AuthenticatedState) {
        // Resumes on the first emitted state not equal to the given one, immediately if the
        // current state already differs.
        stateFlow.filter { it != state }.first()
    }

    override suspend fun remove() {
        coroutineScope {
            // Launched undispatched so the waiter is subscribed before the override is issued;
            // `join` then holds `remove` until a Removed state is seen.
            val job = launch(start = CoroutineStart.UNDISPATCHED) { stateFlow.first { it is Removed } }

            stateMachine.overrideState(Removing(di, false).toTransition("Remove"))

            job.join()
        }
    }

    override suspend fun removeAndRestart() {
        coroutineScope {
            // Differs from `remove` by the true flag passed to Removing and by waiting for Initial
            // instead of Removed.
            val job = launch(start = CoroutineStart.UNDISPATCHED) { stateFlow.first { it is Initial } }

            stateMachine.overrideState(Removing(di, true).toTransition("Remove and restart"))

            job.join()
        }
    }

    override suspend fun restart() {
        coroutineScope {
            val job = launch(start = CoroutineStart.UNDISPATCHED) { stateFlow.first { it is Initial } }

            // Overrides straight to a new Initial state without going through Removing.
            stateMachine.overrideState(Initial(di).toTransition("Restart"))

            job.join()
        }
    }
}
