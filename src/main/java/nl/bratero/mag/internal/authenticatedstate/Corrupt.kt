/*
 * Contract for the corrupt state, exposing the exception that describes the corruption.
 */
package nl.bratero.mag.internal.authenticatedstate

internal interface Corrupt : AuthenticatedState {
    companion object {
        const val name = "Corrupt"
    }

    val cause: CorruptAuthenticatedStateException
}
