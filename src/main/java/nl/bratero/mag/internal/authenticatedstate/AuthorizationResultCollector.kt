/*
 * Maps authenticated states to the outcome of an authorization attempt: success on Authorized, the
 * stored error on ErrorStoringAuthorization, nothing during StoringAuthorization, and failure
 * otherwise. A null result is skipped so collection keeps waiting.
 */
package nl.bratero.mag.internal.authenticatedstate

import kotlinx.coroutines.flow.FlowCollector
import nl.bratero.mag.internal.util.toException

internal class AuthorizationResultCollector(private val collector: FlowCollector<Result<Unit>>) : FlowCollector<AuthenticatedState> {
    override suspend fun emit(value: AuthenticatedState) {
        val result: Result<Unit>? = when (val state = value) {
            is Authorized -> Result.success(Unit)
            is ErrorStoringAuthorization -> Result.failure(state.errorCause.toException())
            is StoringAuthorization -> null
            else -> Result.failure(IllegalStateException("AuthenticatedState should never be ${state.name} in this context"))
        }

        if (result != null) {
            collector.emit(result)
        }
    }
}
