/*
 * Error state after a refresh-token refresh fails; it carries the cause and offers a retry.
 */
package nl.bratero.mag.internal.authenticatedstate

import nl.bratero.mag.internal.util.ErrorCause

internal interface ErrorRefreshUsingRefreshToken : AuthenticatedState {
    companion object {
        const val name = "ErrorRefreshUsingRefreshToken"
    }

    val errorCause: ErrorCause

    fun retry()
}
