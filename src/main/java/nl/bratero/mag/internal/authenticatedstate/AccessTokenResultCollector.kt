/*
 * Translates each authenticated state seen on a state flow into a token result for a downstream
 * collector, or into nothing while a refresh is underway. The manager wraps it in a flow builder
 * and takes `first()`, so the first result emitted ends collection and silent states keep the
 * caller suspended.
 */
package nl.bratero.mag.internal.authenticatedstate

import kotlinx.coroutines.flow.FlowCollector
import nl.bratero.mag.internal.util.toException

/**
 * Every state produces exactly one emission except the two refresh states and an Authorized state
 * whose token needs refresh.
 */
internal class AccessTokenResultCollector(private val collector: FlowCollector<Result<String>>) : FlowCollector<AuthenticatedState> {
    override suspend fun emit(value: AuthenticatedState) {
        when (val state = value) {
            is Authorized -> {
                // A stale token is never handed out; starting a refresh emits nothing here, so the
                // caller waits until a later state yields a token or an error.
                if (state.accessTokenNeedsRefresh()) {
                    state.refreshAccessToken()
                } else {
                    collector.emit(state.getAccessToken())
                }
            }
            is ErrorRefreshUsingRefreshToken -> collector.emit(Result.failure(state.errorCause.toException()))
            is ErrorRefreshUsingIDToken -> collector.emit(Result.failure(state.errorCause.toException()))
            is New -> collector.emit(Result.failure(IllegalStateException("Cannot provide authenticated tokens in the ${state.name} state")))
            is StoringAuthorization -> collector.emit(Result.failure(IllegalStateException("Cannot provide authenticated tokens in the ${state.name} state")))
            is ErrorStoringAuthorization -> collector.emit(Result.failure(IllegalStateException("Cannot provide authenticated tokens in the ${state.name} state")))
            is Initial -> collector.emit(Result.failure(IllegalStateException("AuthenticatedState should never be ${state.name} in this context")))
            is Removing -> collector.emit(Result.failure(IllegalStateException("AuthenticatedState should never be ${state.name} in this context")))
            is Removed -> collector.emit(Result.failure(IllegalStateException("AuthenticatedState should never be ${state.name} in this context")))
            is Corrupt -> collector.emit(Result.failure(IllegalStateException("Corrupt authenticated state", state.cause)))
            is RefreshUsingIDToken -> {} // Wait for the next transition
            is RefreshUsingRefreshToken -> {} // Wait for the next transition
        }
    }
}
