/*
 * Marks the Removed authenticated state and holds its constant state name.
 */
package nl.bratero.mag.internal.authenticatedstate

internal interface Removed : AuthenticatedState {
    companion object {
        const val name = "Removed"
    }
}
