/*
 * Turns a stream of registered-state results into a stream of client credential results.
 * CredentialsFlow wraps its downstream collector in a CredentialsFlowCollector and hands that to
 * the upstream, which then judges each registered state. Some states produce nothing downstream,
 * so a caller that takes the first value keeps waiting for a later state that does.
 */
package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nl.bratero.mag.core.ClientCredentials
import nl.bratero.mag.internal.util.toException

/**
 * Flow of the client credentials belonging to the registered states of [upstream].
 */
internal class CredentialsFlow(
    private val upstream: Flow<Result<Registered>>
) : Flow<Result<ClientCredentials>> {
    override suspend fun collect(collector: FlowCollector<Result<ClientCredentials>>) {
        upstream.collect(CredentialsFlowCollector(collector))
    }
}

internal class CredentialsFlowCollector(
    /**
     * Downstream collector that receives the client credentials or the failure.
     */
    private val downstream: FlowCollector<Result<ClientCredentials>>
) : FlowCollector<Result<Registered>> {
    override suspend fun emit(value: Result<Registered>) {
        // Upstream failures are passed on unchanged; only successful states are examined.
        value.fold(
            onSuccess = { state ->
                when (state) {
                    is ValidClientCredentials -> {
                        // When a refresh is due, the refresh is started but nothing is emitted for
                        // this state, so the result has to come from a later upstream state.
                        if (state.clientCredentialsNeedsRefresh()) {
                            state.refreshClientCredentials()
                        } else {
                            downstream.emit(state.getClientCredentials())
                        }
                    }

                    is RefreshingClientCredentials -> {}
                    is ErrorRefreshingClientCredentials -> {
                        // The stored error cause is turned into an exception so it fits a Result
                        // failure.
                        downstream.emit(Result.failure(state.errorCause.toException()))
                    }

                    else -> {
                        // Any other registered subtype is reported as a failure rather than
                        // skipped, so the consumer is not left waiting.
                        downstream.emit(
                            Result.failure(
                                IllegalStateException(
                                    "DeviceState should never be " + state.name +
                                        " in this context. All of its subtypes should have been checked earlier."
                                )
                            )
                        )
                    }
                }
            },
            onFailure = { failure ->
                downstream.emit(Result.failure(failure))
            },
        )
    }
}
