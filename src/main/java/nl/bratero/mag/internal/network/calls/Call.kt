/*
 * The response type comes first and the request type second; execute yields Success with Resp, or
 * Failure with an ErrorCause.
 */
package nl.bratero.mag.internal.network.calls

import nl.bratero.mag.internal.util.ErrorCause
import nl.bratero.mag.internal.util.ResultOf

/**
 * One call to the gateway.
 */
interface Call<Resp, Req> {
    suspend fun execute(requestData: Req): ResultOf<Resp, ErrorCause>
}
