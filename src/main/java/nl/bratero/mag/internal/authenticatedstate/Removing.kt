/*
 * Marks the Removing authenticated state and holds its constant state name.
 */
package nl.bratero.mag.internal.authenticatedstate

internal interface Removing : AuthenticatedState {
    companion object {
        const val name = "Removing"
    }
}
