/*
 * Drives the anonymous-session state machine to hand out anonymous access tokens and to react to
 * responses that signal an expired token. Each public call reads a state from the machine's shared
 * state flow, asks that state object for a transition where needed, then suspends until the flow
 * delivers a different or wanted state. The machine and the expiry check are taken lazily from the
 * dependency container on first use. Removal and restart override the state directly and wait for
 * Removed or Initial.
 */
package nl.bratero.mag.internal.anonymousstate

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

import nl.bratero.mag.core.ValidationResult
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.functions.ResponseIndicatesExpiredAccessToken
import nl.bratero.mag.internal.statemachine.StateMachine
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.util.toException
import nl.bratero.mag.network.NetworkResponse

internal class AnonymousStateManagerImpl(private val di: DependencyContainer) :
    AnonymousStateManager {
    private val stateMachine: StateMachine<AnonymousState> by lazy {
        di.anonymousStateMachine
    }

    private val responseIndicatesExpiredAccessToken: ResponseIndicatesExpiredAccessToken by lazy {
        di.responseIndicatesExpiredAccessToken
    }

    internal val stateFlow: SharedFlow<AnonymousState> by lazy { stateMachine.stateFlow }

    override suspend fun getAnonymousAccessToken(): Result<String> {
        ensureStarted()
        initiateStateTransitionTowardsAuthorized()
        // The transform emits nothing for Authorizing, RefreshingAccessToken or an Authorized
        // state whose token needs refreshing. So first() keeps suspending until a later state
        // yields a token or a failure.
        return stateFlow.transform { state ->
            emit(
                when (state) {
                    is Authorized -> {
                        if (state.accessTokenNeedsRefresh()) {
                            // The refresh is only started here. The next emitted state is checked
                            // again by this same transform.
                            state.refreshAccessToken()
                            return@transform
                        } else {
                            state.getAccessToken()
                        }
                    }
                    is RefreshingAccessToken, is Authorizing -> return@transform
                    is ErrorAuthorizing -> Result.failure(state.errorCause.toException())
                    is ErrorRefreshingAccessToken -> Result.failure(state.errorCause.toException())
                    // none of the following states should occur when waiting for an anonymous acess token
                    is Initial -> Result.failure(IllegalStateException("AnonymousState should never be Initial in this context"))
                    is New -> Result.failure(IllegalStateException("AnonymousState should never be New in this context"))
                    is Removing -> Result.failure(IllegalStateException("AnonymousState should never be Removing in this context"))
                    is Removed -> Result.failure(IllegalStateException("AnonymousState should never be Removed in this context"))
                }
            )
        }.first()
    }

    override suspend fun validateNetworkResponse(
        networkResponse: NetworkResponse,
        accessToken: String
    ): ValidationResult {
        if (!responseIndicatesExpiredAccessToken(networkResponse)) {
            return ValidationResult.PROCEED
        }
        // Only reached for an expired-token response. This takes the first state the flow
        // delivers.
        val state = stateFlow.first()
        if (state is Authorized) {
            val accessTokenResult = state.getAccessToken()
            // If the stored token cannot be read, the original response is passed through
            // unchanged.
            if (accessTokenResult.isFailure) {
                return ValidationResult.PROCEED
            }
            // A different stored token means a refresh has already replaced the failing one. The
            // request is retried with the newer token without starting another refresh.
            if (accessTokenResult.getOrNull() == accessToken) {
                // only initiate if the faulty token used is whats currently in state
                state.refreshAccessToken()
                waitForTransition(state)
            }
            return ValidationResult.RETRY_REQUEST
        }
        return when (state) {
            is ErrorRefreshingAccessToken -> {
                // This retries the failed refresh and waits until the machine leaves this error
                // state before the caller retries.
                state.retry()
                waitForTransition(state)
                ValidationResult.RETRY_REQUEST
            }
            is RefreshingAccessToken -> ValidationResult.RETRY_REQUEST // already refreshing
            else -> ValidationResult.PROCEED // the state machine is in another state, proceed
        }
    }

    private suspend fun initiateStateTransitionTowardsAuthorized() {
        // New, ErrorAuthorizing and ErrorRefreshingAccessToken get a transition. Any other state
        // returns without waiting, and the token transform deals with it.
        val state = stateFlow.first()
        when (state) {
            is New -> state.authorize()
            is ErrorAuthorizing -> state.retry()
            is ErrorRefreshingAccessToken -> state.retry()
            else -> return
        }
        waitForTransition(state)
    }

    private suspend fun ensureStarted() {
        // This suspends while the machine is Initial, Removing or Removed, so a caller arriving
        // during removal waits until a restart moves it on.
        stateFlow.filter { it !is Initial && it !is Removing && it !is Removed }.first()
    }

    private suspend fun waitForTransition(state: AnonymousState) {
        // This uses equality, not identity. It resumes on the first emitted state not equal to the
        // given one.
        stateFlow.filter { it != state }.first()
    }

    override suspend fun remove() {
        coroutineScope {
            // UNDISPATCHED runs the collector up to its suspension before overrideState is called.
            // That way a quickly emitted Removed state is not missed.
            val job = launch(start = CoroutineStart.UNDISPATCHED) { stateFlow.first { it is Removed } }
            stateMachine.overrideState(Removing(di, false).toTransition("Remove"))
            job.join()
        }
    }

    override suspend fun removeAndRestart() {
        coroutineScope {
            val job = launch(start = CoroutineStart.UNDISPATCHED) { stateFlow.first { it is Initial } }
            // Unlike remove(), this waits for Initial rather than Removed after the Removing
            // transition.
            stateMachine.overrideState(Removing(di, true).toTransition("Remove and restart"))
            job.join()
        }
    }

    override suspend fun restart() {
        coroutineScope {
            val job = launch(start = CoroutineStart.UNDISPATCHED) { stateFlow.first { it is Initial } }
            // This follows the same subscribe-then-override order as remove(), waiting for the
            // Initial state it just set.
            stateMachine.overrideState(Initial(di).toTransition("Restart"))
            job.join()
        }
    }
}
