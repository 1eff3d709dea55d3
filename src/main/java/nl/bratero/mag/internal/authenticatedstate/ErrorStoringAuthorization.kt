package nl.bratero.mag.internal.authenticatedstate

import nl.bratero.mag.core.Authorization
import nl.bratero.mag.internal.util.ErrorCause

/**
 * Like the refresh error states, this carries an errorCause alongside an action callers can
 * invoke.
 */
interface ErrorStoringAuthorization : AuthenticatedState {
    companion object {
        const val name = "ErrorStoringAuthorization"
    }

    val errorCause: ErrorCause

    fun storeAuthorization(authorization: Authorization)
}
