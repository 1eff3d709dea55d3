/*
 * Lets failures stay values; toException turns one into a Throwable when it must be thrown.
 */
package nl.bratero.mag.internal.util

import nl.bratero.mag.network.NetworkResponse
import nl.bratero.mag.network.NetworkResponseException

/**
 * Why a call failed: an exception, or an error response of the gateway.
 */
sealed class ErrorCause {
    /**
     * Inside ErrorCause, the name Exception means this class, not kotlin.Exception.
     */
    class Exception(val exception: Throwable) : ErrorCause()

    class NetworkResponseError(val networkResponse: NetworkResponse) : ErrorCause()
}

/**
 * The Exception case returns the stored throwable itself; a response error is wrapped in a new
 * NetworkResponseException on each call.
 */
fun ErrorCause.toException(): Throwable = when (this) {
    is ErrorCause.Exception -> exception
    is ErrorCause.NetworkResponseError -> NetworkResponseException(networkResponse)
}
