/*
 * Maps each device state to a Result of a registered state, or to nothing. Registered states go
 * downstream as success unless their client certificate has expired. Steps still in progress are
 * dropped. Corrupt and error states become failures carrying their cause. States that are not
 * expected at this point become IllegalStateException failures. Because the when is used as a
 * value without an else branch, it must cover every DeviceState subtype, so a new subtype will not
 * compile until it gets a branch here.
 */
package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nl.bratero.mag.internal.util.toException

/**
 * Flow that maps the states of [upstream] to registered results, skipping transitional states.
 */
internal class RegisteredResultFlow(
    private val upstream: Flow<DeviceState>
) : Flow<Result<Registered>> {
    override suspend fun collect(collector: FlowCollector<Result<Registered>>) {
        upstream.collect(RegisteredResultCollector(collector))
    }
}

internal class RegisteredResultCollector(
    /**
     * Downstream collector that receives the registered state or the failure.
     */
    private val downstream: FlowCollector<Result<Registered>>,
) : FlowCollector<DeviceState> {
    override suspend fun emit(value: DeviceState) {
        // Each branch that says return leaves emit without emitting, so the consumer waits for the
        // next state.
        val result = when (value) {
            is Registered -> {
                if (value.isClientCertificateExpired()) {
                    // Null is passed because no network response triggered this notice. The
                    // expired registered state is withheld and the collector waits for the state
                    // that follows.
                    value.notifyExpiredClientCertificate(null)
                    return
                } else{
                    Result.success(value)
                }
            }
            is New -> Result.failure(IllegalStateException("DeviceState should never be New in this context"))
            is Initial -> Result.failure(IllegalStateException("DeviceState should never be Initial in this context"))
            is Registering -> return
            is Corrupt ->
                Result.failure(IllegalStateException("Corrupt device state", value.cause))
            is ErrorRegistering ->
                Result.failure(value.errorCause.toException())
            is Removing -> Result.failure(IllegalStateException("DeviceState should never be Removing in this context"))
            is Removed -> Result.failure(IllegalStateException("DeviceState should never be Removed in this context"))
            is ClientCertificateRequiresRenewal -> Result.failure(IllegalStateException("DeviceState should never be ClientCertificateRequiresRenewal in this context"))
            is ActivateClientCertificate -> return
            is RefreshingClientCertificate -> return
            is ErrorRefreshingClientCertificate -> Result.failure(value.errorCause.toException())
        }

        // Only reached with a concrete result; success and failure both go to the same downstream.
        downstream.emit(result)
    }
}
