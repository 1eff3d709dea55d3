/*
 * Error state after an ID-token refresh fails; it carries the cause and offers a retry.
 */
package nl.bratero.mag.internal.authenticatedstate

import nl.bratero.mag.internal.util.ErrorCause

internal interface ErrorRefreshUsingIDToken : AuthenticatedState {
    companion object {
        const val name = "ErrorRefreshUsingIDToken"
    }

    val errorCause: ErrorCause

    fun retry()
}
